package com.garvabex.parent.huawei.bean

/**
 * Immutable order record: ids for activity, course set, item and term, plus amount, body and
 * title.
 */
data class Order(
    val activity_id: Int,
    val amount: Int,
    val body: String,
    val charge_id: String,
    val course_set_id: Int,
    val id: Int,
    val item_id: Int,
    val term_id: Int,
    val title: String
)
