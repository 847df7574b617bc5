// Stand-in for the Huawei HMS SDK (com.huawei.hms.support.api), which no registry serves: the order-query result.
package com.huawei.hms.support.api.pay;

public class OrderResult {
    public int returnCode;
}
