/*
 * Carries the fields of a product payment request as one immutable value.
 */
package com.garvabex.parent.huawei.bean

data class ProductPayRequest(
    val applicationID: String,
    val merchantId: String,
    val merchantName: String,
    val productNo: String,
    val requestId: String,
    val sdkChannel: Int,
    val serviceCatalog: String,
    val sign: String
)
