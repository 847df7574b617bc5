/*
 * Error codes used when reporting network, parsing and server business failures.
 */
package com.garvabex.parent.huawei.net.exception

object ErrorStatus {
    const val SUCCESS = 0
    const val UNKNOWN_ERROR = 1002
    const val SERVER_ERROR = 1003
    const val NETWORK_ERROR = 1004

    //业务错误码
    const val ApiNet_Order_Is_Pay = 4017 //已经支付过
}
