/*
 * Runs a two-step sign-in: a Huawei ID login, followed by binding a WeChat account when the server
 * reports none is linked. The presenter performs the Huawei sign-in and calls
 * onHuaWeiLoginSuccess, which keeps the unionId in huaweiId and sends it for checking.
 * onHuaWeiRegisterSuccess then either finishes at once or swaps the login panel for the binding
 * panel. The WeChat authorization comes back as a LoginEvent on EventBus, and onEvent forwards its
 * code with the stored huaweiId to bind the accounts, so the Huawei step must complete first.
 */
package com.garvabex.parent.huawei.module.activity

import android.view.View

import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.pattern.BaseMvpActivity
import com.garvabex.parent.huawei.bean.BindWeiChatRequest
import com.garvabex.parent.huawei.bean.HuaweiLoginRequest
import com.garvabex.parent.huawei.bean.LoginEvent
import com.garvabex.parent.huawei.bean.RegisterBean
import com.garvabex.parent.huawei.bean.UserLoginFlushEvent
import com.garvabex.parent.huawei.module.contract.LoginContract
import com.garvabex.parent.huawei.module.presenter.LoginPresenter
import com.garvabex.parent.huawei.sdk.StatisticManager
import com.garvabex.parent.huawei.sdk.WXManager
import com.garvabex.parent.huawei.utils.ToastUtil
import com.huawei.hms.support.api.hwid.SignInHuaweiId

import kotlinx.android.synthetic.main.login_enter_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LoginActivity : BaseMvpActivity<LoginContract.View, LoginPresenter>(),
    LoginContract.View {
    override fun getLayoutId(): Int {
        return R.layout.login_enter_fragment
    }

    /**
     * Huawei union id from the last successful sign-in. onEvent reads it to pair it with the
     * WeChat auth code.
     */
    private var huaweiId = ""

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun initView() {
        EventBus.getDefault().register(this)

        // The two panels, rel_login and lin_bind_weichat, are shown one at a time. This back arrow
        // returns from binding to the login panel.
        iv_back.setOnClickListener {
            rel_login.visibility = View.VISIBLE
            lin_bind_weichat.visibility = View.GONE
        }

        iv_back1.setOnClickListener {
            finish()
        }
        tv_title.text = resources.getString(R.string.bind_weichat)

        lin_bind_weixin.setOnClickListener {
            WXManager.wxLogin()
            StatisticManager.statistic(
                StatisticManager.BUTTON_CLICK_EVENT, hashMapOf(
                    "buttonName" to
                            resources.getString(R.string.weichat_logining)
                )
            )
        }

        lin_huawei_login.setOnClickListener {
            mPresenter.huaWeiLogin()
            StatisticManager.statistic(
                StatisticManager.BUTTON_CLICK_EVENT, hashMapOf(
                    "buttonName" to
                            resources.getString(R.string.huawei_login)
                )
            )
        }
        tv_bind_weixin.setOnClickListener {
            mPresenter.weiChatLogin()
            StatisticManager.statistic(
                StatisticManager.BUTTON_CLICK_EVENT, hashMapOf(
                    "buttonName" to
                            resources.getString(R.string.bind_weichat)
                )
            )
        }
    }

    override fun initData() {
    }

    override fun onHuaWeiLoginSuccess(t: SignInHuaweiId) {
        huaweiId = t.unionId

        mPresenter.huaWeiChecked(HuaweiLoginRequest(t.unionId))
    }

    override fun onHuaWeiLoginFails(errCode: Int) {
    }

    override fun onHuaWeiRegisterSuccess(bean: RegisterBean) {
        if (bean.isWechatBinding) {
            loginSuccessToNext()
        } else {
            rel_login.visibility = View.GONE
            lin_bind_weichat.visibility = View.VISIBLE
        }
    }

    override fun onHuaWeiRegisterFails(errCode: Int, errMsg: String) {
    }

    override fun onBindWeixinSuccess() {

        loginSuccessToNext()
    }

    override fun onBindWeixinFails(errCode: Int, errMsg: String) {
        ToastUtil.showToast(errMsg)
    }

    /**
     * Posting UserLoginFlushEvent lets EventBus subscribers elsewhere refresh for the signed-in
     * user before this screen closes.
     */
    private fun loginSuccessToNext() {
        ToastUtil.showToast("登录成功")
        EventBus.getDefault().post(UserLoginFlushEvent())
        finish()
    }

    /**
     * Back closes the screen only from the login panel. From the binding panel it first returns to
     * the login panel.
     */
    override fun onBackPressed() {
        if (rel_login.visibility == View.VISIBLE) {
            finish()
        } else {
            rel_login.visibility = View.VISIBLE
            lin_bind_weichat.visibility = View.GONE
        }
    }


    @Subscribe
    fun onEvent(loginEvent: LoginEvent) {
        // Any non-zero loginState is treated as an authorization to bind with, and zero is
        // ignored.
        if (loginEvent.loginState != 0) {
            mPresenter.bindWeiChat(BindWeiChatRequest(loginEvent.authCode, huaweiId))

        }
    }


    override fun onDestroy() {
        // Unregistering here pairs with the register call in initView, so EventBus keeps no
        // reference to a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
