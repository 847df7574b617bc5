/*
 * Immutable term record whose start and end times are plain Strings, not parsed or checked for
 * order.
 */
package com.garvabex.parent.huawei.bean

data class TermBean(
    val description: String,
    val end_time: String,
    val id: Int,
    val name: String,
    val start_time: String
)
