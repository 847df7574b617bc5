/*
 * Drives the login screen. Huawei sign-in goes through the HuaWeiLoginManager SDK wrapper, while
 * the server check and WeChat binding go over the network. Both network calls unwrap responses
 * with transformData2, save the user through CustomApplication, then notify the view; failures
 * reach the view with a code and a message. WeChat login is handed to WXManager with no callback
 * here.
 */
package com.garvabex.parent.huawei.module.presenter

import com.garvabex.parent.huawei.CustomApplication
import com.garvabex.parent.huawei.base.BasePresenter
import com.garvabex.parent.huawei.bean.BindWeiChatRequest
import com.garvabex.parent.huawei.bean.HuaweiLoginRequest
import com.garvabex.parent.huawei.bean.UserInfoBean
import com.garvabex.parent.huawei.module.contract.LoginContract
import com.garvabex.parent.huawei.net.RetrofitManager
import com.garvabex.parent.huawei.rx.DataTransformUtil
import com.garvabex.parent.huawei.rx.SubscribeObserver
import com.garvabex.parent.huawei.sdk.Callback
import com.garvabex.parent.huawei.sdk.HuaWeiLoginManager
import com.garvabex.parent.huawei.sdk.WXManager
import com.garvabex.parent.huawei.utils.PacketParamsUtil
import com.huawei.hms.support.api.hwid.SignInHuaweiId

class LoginPresenter :BasePresenter<LoginContract.View>(),LoginContract.Presenter{

    /**
     * The user info is stored before the view is told.
     */
    override fun bindWeiChat(request: BindWeiChatRequest) {
        // The unwrapped response goes straight to CustomApplication.setUserInfo. The error lambda
        // receives message then code, but the view is called with code first.
        SubscribeObserver.toSubscriber(
            observable = DataTransformUtil.transformData2(RetrofitManager.getService().bindWeiChat(PacketParamsUtil.getRequestBody(request))),
            onNext = {
                CustomApplication.setUserInfo(it)
                view.onBindWeixinSuccess()
            },
            onError = {errMsg,code ->
                view.onBindWeixinFails(code,errMsg)
            }
        )
    }

    /**
     * This step only reports the SDK sign-in result to the view; the server check happens
     * separately in huaWeiChecked. The callbacks capture the presenter and call its view when the
     * SDK responds.
     */
    override fun huaWeiLogin() {
        HuaWeiLoginManager.huaWeiSignIn(object:Callback<SignInHuaweiId>{
            override fun onCallbackFails(errCode: Int) {
                view.onHuaWeiLoginFails(errCode)
            }

            override fun onCallbackSuccess(t: SignInHuaweiId) {
                view.onHuaWeiLoginSuccess(t)
            }

        })
    }

    /**
     * Builds a UserInfoBean from the response's avatar, userId and wxname and stores it before
     * notifying the view. This way the stored user info is already set when
     * onHuaWeiRegisterSuccess runs.
     */
    override fun huaWeiChecked(t: HuaweiLoginRequest) {
        SubscribeObserver.toSubscriber(
            observable = DataTransformUtil.transformData2(RetrofitManager.getService().huaWeiLogin(PacketParamsUtil.getRequestBody(t))),
            onNext = {
                CustomApplication.setUserInfo(UserInfoBean(it.avatar,it.userId,it.wxname))
                view.onHuaWeiRegisterSuccess(it)
            },
            onError ={errMsg,code ->
                view.onHuaWeiRegisterFails(code,errMsg)
            }
        )

    }

    /**
     * Delegates to WXManager; no view callback is invoked here.
     */
    override fun weiChatLogin() {
        WXManager.wxLogin()
    }
}
