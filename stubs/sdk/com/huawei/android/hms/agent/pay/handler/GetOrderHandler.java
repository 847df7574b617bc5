// Stand-in for the Huawei HMS Agent SDK, which no registry serves: the order-query callback.
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.OrderResult;

public interface GetOrderHandler {
    void onResult(int rtnCode, OrderResult data);
}
