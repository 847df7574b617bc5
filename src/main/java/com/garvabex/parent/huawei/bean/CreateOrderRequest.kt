/*
 * Holds the fields of an order request; pay_channel defaults to "huawei_pay" unless a caller
 * passes another value.
 */
package com.garvabex.parent.huawei.bean

data class CreateOrderRequest(
    val user_id: Int,
    val course_package_id: Int,
    val term_id: Int,
    val activity_id: Int,
    val phone_number: String,
    val pay_channel: String = "huawei_pay"
)
