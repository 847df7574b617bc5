/*
 * Immutable Tuan record holding numeric id and item_id plus String times and status.
 */
package com.garvabex.parent.huawei.bean

data class Tuan(
    val end_time: String,
    val id: Int,
    val item_id: Int,
    val start_time: String,
    val status: String
)
