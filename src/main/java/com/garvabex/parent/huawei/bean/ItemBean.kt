/*
 * Holds the same five fields as Item, with generated value equality.
 */
package com.garvabex.parent.huawei.bean

data class ItemBean(
    val activity_id: Int,
    val cover: String,
    val id: Int,
    val name: String,
    val price: Int
)
