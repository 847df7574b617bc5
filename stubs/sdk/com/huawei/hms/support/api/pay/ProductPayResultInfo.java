// Stand-in for the Huawei HMS SDK (com.huawei.hms.support.api), which no registry serves: the result of a product payment.
package com.huawei.hms.support.api.pay;

public class ProductPayResultInfo {
    public int returnCode;
    public String orderID;
    public String requestId;
}
