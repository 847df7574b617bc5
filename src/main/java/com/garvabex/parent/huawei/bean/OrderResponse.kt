/*
 * Carries one order's identifiers, amounts, coupon figures, status and a nested ProductPayRequest
 * as an immutable value.
 */
package com.garvabex.parent.huawei.bean

/**
 * ctime, orderInfo and pay_time are typed Any, so readers must check their runtime type before
 * use.
 */
data class OrderResponse(
    val activity_id: Int,
    val amount: Int,
    val body: String,
    val charge_id: String,
    val class_id: Int,
    val coupon_amount: Int,
    val coupon_count: Int,
    val course_package_id: Int,
    val course_set_id: Int,
    val ctime: Any,
    val discount_amount: Int,
    val id: Int,
    val item_id: Int,
    val market_channel: String,
    val open_id: String,
    val orderInfo: Any,
    val order_number: String,
    val original_amount: Int,
    val pay_time: Any,
    val productPayRequest: ProductPayRequest,
    val status: String,
    val term_id: Int,
    val title: String,
    val used_coupon: String,
    val user_id: Int
)
