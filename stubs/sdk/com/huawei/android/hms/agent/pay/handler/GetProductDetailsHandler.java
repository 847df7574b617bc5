// Stand-in for the Huawei HMS Agent SDK, which no registry serves: the product-details callback.
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.ProductDetailResult;

public interface GetProductDetailsHandler {
    void onResult(int rtnCode, ProductDetailResult data);
}
