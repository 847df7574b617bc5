/*
 * Immutable value with an item's id, activity_id, name, cover and integer price.
 */
package com.garvabex.parent.huawei.bean

data class Item(
    val activity_id: Int,
    val cover: String,
    val id: Int,
    val name: String,
    val price: Int
)
