/*
 * Serializable user profile holder whose defaults allow construction with no arguments.
 */
package com.garvabex.parent.huawei.bean

import java.io.Serializable

data class UserInfoBean(val avatar: String = ""
                        , val userId: Int = 0
                        , val wxname: String = "") : Serializable
