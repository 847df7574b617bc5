/*
 * Wraps HMS Agent account sign-in and sign-out. Sign-in passes a non-null SignInHuaweiId to the
 * caller's Callback. For three specific failure codes, it shows a toast and reports that same
 * code. Sign-out takes no callback and only logs its outcome.
 */
package com.garvabex.parent.huawei.sdk

import com.garvabex.parent.huawei.utils.ToastUtil
import com.huawei.android.hms.agent.HMSAgent
import com.huawei.android.hms.agent.hwid.handler.SignInHandler
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler
import com.huawei.hms.support.api.hwid.SignInHuaweiId
import com.huawei.hms.support.api.hwid.SignOutResult
import android.util.Log

object HuaWeiLoginManager {

    fun huaWeiSignIn(callback: Callback<SignInHuaweiId>) {
        // The outcome arrives later in onResult, not as a return value of this call.
        HMSAgent.Hwid.signIn(true, object : SignInHandler {
            override fun onResult(rtnCode: Int, signInHuaweiId: SignInHuaweiId?) {
                when (rtnCode) {
                    HMSAgent.AgentResultCode.HMSAGENT_SUCCESS -> {
                        if (signInHuaweiId != null) {
                            callback.onCallbackSuccess(signInHuaweiId)
                        }
                    }
                    // Each handled failure code shows a user-facing toast and also forwards the
                    // identical code to onCallbackFails.
                    2002 -> {
                        ToastUtil.showToast("业务需要授权")
                        callback.onCallbackFails(2002)
                    }
                    2003 -> {
                        ToastUtil.showToast("请求授权，参数错误")
                        callback.onCallbackFails(2003)
                    }
                    2005 -> {
                        ToastUtil.showToast("账号授权发生网络错误")
                        callback.onCallbackFails(2005)
                    }
                }
            }

        })
    }

    fun huaWeiSignout() {
        HMSAgent.Hwid.signOut(object : SignOutHandler {
            override fun onResult(rtnCode: Int, signOutResult: SignOutResult?) {
                // Success needs both the success code and a non-null result; anything else logs
                // the code. Both outcomes log at error level under the tag huawei.
                if (rtnCode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS && signOutResult != null) {
                    Log.e("huawei","SignOut successful")
                } else {
                    Log.e("huawei","SignOut fail:$rtnCode")
                }
            }

        })
    }
}
