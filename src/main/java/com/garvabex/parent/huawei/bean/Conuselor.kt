/*
 * Immutable value of id, avatar, nickname and wxname, nested inside ClassInfo.
 */
package com.garvabex.parent.huawei.bean

data class Conuselor(
        val avatar: String,
        val id: Int,
        val nickname: String,
        val wxname: String
)
