// Stand-in for the Huawei HMS Agent SDK, which no registry serves: the sign-in callback.
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface SignInHandler {
    void onResult(int rtnCode, SignInHuaweiId data);
}
