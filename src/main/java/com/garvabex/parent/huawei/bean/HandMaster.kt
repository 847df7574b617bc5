/*
 * Read-only record of an integer id with avatar, nickname and wxname strings.
 */
package com.garvabex.parent.huawei.bean

data class HandMaster(
    val avatar: String,
    val id: Int,
    val nickname: String,
    val wxname: String
)
