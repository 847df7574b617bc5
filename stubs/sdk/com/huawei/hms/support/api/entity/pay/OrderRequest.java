// Stand-in for the Huawei HMS SDK (com.huawei.hms.support.api), which no registry serves: the order-query request.
package com.huawei.hms.support.api.entity.pay;

public class OrderRequest {
}
