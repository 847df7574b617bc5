/*
 * This screen receives WeChat results. The SDK's handleIntent dispatches each incoming intent to
 * onReq or onResp. onResp treats auth responses as login and every other response type as a share.
 * A login outcome is either a toast or a LoginEvent posted on the default EventBus, while a share
 * outcome is always a toast. The activity closes itself after any response.
 */
package com.garvabex.parent.huawei.wxapi

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.bean.LoginEvent
import com.garvabex.parent.huawei.sdk.WXManager
import com.garvabex.parent.huawei.utils.ToastUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import org.greenrobot.eventbus.EventBus

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        WXManager.iWxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // This covers the case where a running instance is handed a new intent instead of being
        // recreated.
        WXManager.iWxApi.handleIntent(intent, this)
    }


    override fun onReq(req: BaseReq) {
        // Incoming requests are accepted but ignored.
        when (req.type) {}
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            onLoginResp(resp)
        } else {
            onShareResp(resp)
        }
        // The activity finishes after every response, so it never stays on screen.
        finish()
    }

    /**
     * 分享回调
     */
    private fun onShareResp(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                ToastUtil.showToast(R.string.share_refuse)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                ToastUtil.showToast(R.string.share_cancle)
            }
            BaseResp.ErrCode.ERR_OK -> {
                ToastUtil.showToast(R.string.share_success)
            }
            else -> {
                // The code and error text are appended directly after the message, with no
                // separator.
                ToastUtil.showToast(getString(R.string.err_msg) + resp.errCode + resp.errStr)
            }
        }
    }

    /**
     * 登录回调（-2  取消微信授权  0微信授权成功  -1微信授权失败）
     */
    private fun onLoginResp(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                ToastUtil.showToast(R.string.wx_access_auth_refuse)

            }
            BaseResp.ErrCode.ERR_OK -> {
                // Status 1 carries the auth code. The cast holds because only COMMAND_SENDAUTH
                // responses reach this method.
                EventBus.getDefault().post(LoginEvent(1, (resp as SendAuth.Resp).code))
            }
            BaseResp.ErrCode.ERR_UNSUPPORT -> {
                ToastUtil.showToast(R.string.wx_access_unsupport)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                ToastUtil.showToast(R.string.wx_access_cancle)
            }
            else -> {
                // Any other error code posts status 0 with an empty code, so listeners can tell
                // the login failed.
                EventBus.getDefault().post(LoginEvent(0, ""))
            }
        }
    }


}
