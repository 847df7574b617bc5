/*
 * Immutable Tuan participant whose role is a free String, not limited to a fixed set.
 */
package com.garvabex.parent.huawei.bean

data class TuanUser(
    val role: String,
    val user_avatar: String,
    val user_id: Int,
    val user_name: String
)
