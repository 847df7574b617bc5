/*
 * Wraps HMS Agent payment calls. productPay turns the handler's code and result into a Callback
 * call: it reports success only when the code is HMSAGENT_SUCCESS and the result is non-null.
 * Otherwise the raw code goes to onCallbackFails. Product-detail and order queries take no
 * callback and only log what comes back.
 */
package com.garvabex.parent.huawei.sdk

import android.util.Log
import com.huawei.android.hms.agent.HMSAgent
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler
import com.huawei.android.hms.agent.pay.handler.ProductPayHandler
import com.huawei.hms.support.api.entity.pay.OrderRequest
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest
import com.huawei.hms.support.api.entity.pay.ProductPayRequest
import com.huawei.hms.support.api.pay.OrderResult
import com.huawei.hms.support.api.pay.ProductDetailResult
import com.huawei.hms.support.api.pay.ProductPayResultInfo

object HuaWeiPayManager {


    fun huaweiProductPay(
        request: ProductPayRequest,
        callback: Callback<ProductPayResultInfo>
    ) {
        HMSAgent.Pay.productPay(request, object : ProductPayHandler {
            override fun onResult(rtnCode: Int, productPayResultInfo: ProductPayResultInfo?) {
                // A success code with a null result falls through to the failure branches, so
                // onCallbackFails receives the success code itself.
                if (rtnCode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS && productPayResultInfo != null) {
                    callback.onCallbackSuccess(productPayResultInfo)
                } else if (rtnCode == -1005 || rtnCode == 30002 || rtnCode == 30005) {
                    callback.onCallbackFails(rtnCode)
                } else {
                    callback.onCallbackFails(rtnCode)
                }
            }

        })
    }


    fun getProductDetails(request: ProductDetailRequest) {
        HMSAgent.Pay.getProductDetails(request, object : GetProductDetailsHandler {
            override fun onResult(rtnCode: Int, productDetailResult: ProductDetailResult?) {
                // Logged whatever rtnCode is; a null result prints as the text null, because
                // Kotlin's toString on a nullable yields that.
                Log.e("productDetailsSuccess", productDetailResult.toString())

            }

        })
    }

    /**
     * As with product details, the order result is only logged and the code is not checked.
     */
    fun getOrderDetail(request: OrderRequest) {
        HMSAgent.Pay.getOrderDetail(request, object : GetOrderHandler {
            override fun onResult(rtnCode: Int, orderResult: OrderResult?) {
                Log.e("getOrderDetailSuccess", orderResult.toString())

            }

        })
    }
}
