/*
 * Pairs an integer id with an avatar string; data class equality compares both fields.
 */
package com.garvabex.parent.huawei.bean

data class Honor(
    val avatar: String,
    val id: Int
)
