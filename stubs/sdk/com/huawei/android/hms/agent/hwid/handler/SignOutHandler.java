// Stand-in for the Huawei HMS Agent SDK, which no registry serves: the sign-out callback.
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignOutResult;

public interface SignOutHandler {
    void onResult(int rtnCode, SignOutResult data);
}
