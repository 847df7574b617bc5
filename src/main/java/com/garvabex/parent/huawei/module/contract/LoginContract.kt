/*
 * Declares the login actions for WeChat login, Huawei sign-in, the server-side Huawei check and
 * WeChat binding, with view callbacks reporting each outcome.
 */
package com.garvabex.parent.huawei.module.contract

import com.garvabex.parent.huawei.base.impl.IBaseView
import com.garvabex.parent.huawei.base.impl.IPresenter
import com.garvabex.parent.huawei.bean.BindWeiChatRequest
import com.garvabex.parent.huawei.bean.HuaweiLoginRequest
import com.garvabex.parent.huawei.bean.RegisterBean
import com.huawei.hms.support.api.hwid.SignInHuaweiId

interface LoginContract {
    interface Presenter:IPresenter<View> {
        /**
         * No view callback in this contract corresponds to this call.
         */
        fun weiChatLogin()
        fun huaWeiLogin()
        /**
         * Sends a HuaweiLoginRequest to the server; the outcome reaches the view through the
         * register callbacks, not the login ones.
         */
        fun huaWeiChecked(t: HuaweiLoginRequest)
        fun bindWeiChat(request: BindWeiChatRequest)
    }

    interface View:IBaseView{
        fun onHuaWeiLoginSuccess(t: SignInHuaweiId)
        fun onHuaWeiLoginFails(errCode:Int)
        fun onHuaWeiRegisterSuccess(bean: RegisterBean)
        fun onHuaWeiRegisterFails(errCode:Int,errMsg: String)
        fun onBindWeixinSuccess()
        fun onBindWeixinFails(errCode:Int,errMsg: String)
    }
}
