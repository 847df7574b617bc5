package com.garvabex.parent.huawei.bean

/**
 * Pairs an Order with its Charge in one immutable value.
 */
data class OrderBean(
    val charge: Charge,
    val order: Order
)
