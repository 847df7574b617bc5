// Stand-in for the Huawei HMS Agent SDK, which no registry serves: the HMS connection callback.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rtnCode);
}
