// Stand-in for the Huawei HMS SDK (com.huawei.hms.support.api), which no registry serves: the product pay request the app fills in.
package com.huawei.hms.support.api.entity.pay;

public class ProductPayRequest {
    public String applicationID;
    public String merchantId;
    public String merchantName;
    public String productNo;
    public String requestId;
    public int sdkChannel;
    public String serviceCatalog;
    public String sign;
}
