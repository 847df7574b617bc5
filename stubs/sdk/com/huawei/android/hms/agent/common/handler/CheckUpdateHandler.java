// Stand-in for the Huawei HMS Agent SDK, which no registry serves: the HMS update-check callback.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rtnCode);
}
