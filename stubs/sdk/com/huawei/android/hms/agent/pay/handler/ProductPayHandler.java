// Stand-in for the Huawei HMS Agent SDK, which no registry serves: the pay callback.
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.ProductPayResultInfo;

public interface ProductPayHandler {
    void onResult(int rtnCode, ProductPayResultInfo data);
}
