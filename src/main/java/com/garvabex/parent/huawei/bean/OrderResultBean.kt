/*
 * Holds an order's paid flag and tuan_id as an immutable pair.
 */
package com.garvabex.parent.huawei.bean

data class OrderResultBean(
    val paid: Boolean,
    val tuan_id: Int
)
