/*
 * Immutable value holding a user id, a WeChat binding flag, avatar and wxname.
 */
package com.garvabex.parent.huawei.bean

data class RegisterBean(
    val isWechatBinding: Boolean,
    val userId: Int,
    val avatar: String,
    val wxname: String
)
