/*
 * Holds the same five fields as Tuan but is a separate type, so values of the two are not
 * interchangeable.
 */
package com.garvabex.parent.huawei.bean

data class TuanBean(
    val end_time: String,
    val id: Int,
    val item_id: Int,
    val start_time: String,
    val status: String
)
