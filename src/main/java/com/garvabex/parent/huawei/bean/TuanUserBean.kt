/*
 * Carries the same four fields as TuanUser as a separate data class type.
 */
package com.garvabex.parent.huawei.bean

data class TuanUserBean(
    val role: String,
    val user_avatar: String,
    val user_id: Int,
    val user_name: String
)
