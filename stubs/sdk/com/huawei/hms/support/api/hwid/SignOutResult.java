// Stand-in for the Huawei HMS SDK (com.huawei.hms.support.api), which no registry serves: the sign-out result.
package com.huawei.hms.support.api.hwid;

public class SignOutResult {
}
