package com.garvabex.parent.huawei.bean

/**
 * Pairs an integer login state with an authCode string in one value.
 */
data class LoginEvent(
    val loginState: Int,
    val authCode: String
)
