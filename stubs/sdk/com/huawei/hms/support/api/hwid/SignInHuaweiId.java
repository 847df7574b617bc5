// Stand-in for the Huawei HMS SDK (com.huawei.hms.support.api), which no registry serves: the signed-in Huawei account.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private final String unionId;

    public SignInHuaweiId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionId() {
        return unionId;
    }
}
