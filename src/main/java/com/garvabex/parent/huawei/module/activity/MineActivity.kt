/*
 * Shows the signed-in user's profile screen, with links to consultation, common questions and
 * about pages, and a logout button. initData picks between a logged-in and a logged-out layout
 * from CustomApplication.userInfo. When logged in, it also asks the presenter for the purchase
 * state, which onQueryPurchaseState turns into a level label. EventBus is registered in initView
 * and unregistered in onDestroy, so UserLoginFlushEvent can refresh the screen while the activity
 * is alive.
 */
package com.garvabex.parent.huawei.module.activity

import android.view.View

import com.garvabex.parent.huawei.CustomApplication
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.pattern.BaseMvpActivity
import com.garvabex.parent.huawei.bean.GroupStateBean
import com.garvabex.parent.huawei.bean.UserLoginFlushEvent
import com.garvabex.parent.huawei.constant.Constants
import com.garvabex.parent.huawei.glide.GlideApp
import com.garvabex.parent.huawei.module.contract.MineContract
import com.garvabex.parent.huawei.module.presenter.MinePresenter
import com.garvabex.parent.huawei.sdk.SobotManager
import com.garvabex.parent.huawei.sdk.StatisticManager
import com.garvabex.parent.huawei.utils.PreferenceUtil

import kotlinx.android.synthetic.main.mine_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class MineActivity : BaseMvpActivity<MineContract.View, MinePresenter>(), MineContract.View {
    override fun initView() {
        // Registration must happen before any login event is posted for onEvent to receive it, and
        // it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        iv_back.setOnClickListener {
            finish()
        }
        lin_consult.setOnClickListener {
            StatisticManager.statistic(StatisticManager.BUTTON_CLICK_EVENT, hashMapOf("buttonName" to resources.getString(R.string.consumer_consult)))
            SobotManager.startSobot(this)
        }
        lin_question.setOnClickListener {
            StatisticManager.statistic(StatisticManager.BUTTON_CLICK_EVENT, hashMapOf("buttonName" to resources.getString(R.string.common_question)))
            startActivity<WebActivity>(
                    WebActivity.urlPathKey to Constants.COMMON_PROBLEM,
                    WebActivity.urlType to false,
                    WebActivity.webTitleKey to resources.getString(R.string.common_question)
            )
        }
        lin_about_me.setOnClickListener {
            StatisticManager.statistic(StatisticManager.BUTTON_CLICK_EVENT, hashMapOf("buttonName" to resources.getString(R.string.about_me)))
            startActivity<WebActivity>(
                    WebActivity.urlPathKey to Constants.ABOUT_ME_URL,
                    WebActivity.urlType to false,
                    WebActivity.webTitleKey to resources.getString(R.string.about_me)
            )
        }
        tv_logout.setOnClickListener {
            StatisticManager.statistic(StatisticManager.BUTTON_CLICK_EVENT, hashMapOf("buttonName" to resources.getString(R.string.logout)))
            // Clears the stored user info, then re-runs initData so the layout is rebuilt before
            // LoginActivity opens.
            PreferenceUtil.clearPreference(Constants.USER_INFO_CONTENT)
            initData()
            startActivity<LoginActivity>()
        }
    }

    override fun initData() {
        // A userId of 0 counts as logged out, and any other value counts as logged in; for
        // example, 0 hides lin_info and tv_logout and shows tv_login_flag.
        if (CustomApplication.userInfo.userId != 0) {
            lin_info.visibility = View.VISIBLE
            tv_login_flag.visibility = View.GONE
            tv_logout.visibility = View.VISIBLE
            CustomApplication.userInfo.let {
                GlideApp.with(this).load(it.avatar).centerCrop()
                        .error(R.mipmap.head)
                        .placeholder(R.mipmap.head)
                        .into(iv_head)
                tv_name.text = it.wxname
            }
            // The purchase query is only made for a logged-in user, so tv_level keeps its previous
            // text when logged out.
            mPresenter.queryUserIsPurchase()
        } else {
            lin_info.visibility = View.GONE
            tv_login_flag.visibility = View.VISIBLE
            tv_logout.visibility = View.GONE
            // The listener is set again each time this branch runs, and setOnClickListener
            // replaces any earlier one, so clicks never stack.
            tv_login_flag.setOnClickListener {
                StatisticManager.statistic(StatisticManager.BUTTON_CLICK_EVENT, hashMapOf("buttonName" to "登录注册"))
                PreferenceUtil.clearPreference(Constants.USER_INFO_CONTENT)
                initData()
                startActivity<LoginActivity>()
            }
        }
    }

    override fun onQueryPurchaseState(stateBean: GroupStateBean) {
        // Only the exact status "FRESH" shows the not-purchased hint; every other value, including
        // unexpected ones, shows the program level text.
        when (stateBean.status) {
            "FRESH" -> tv_level.text = resources.getString(R.string.not_purchase_hint)
            else -> tv_level.text = resources.getString(R.string.program_level)
        }
    }

    override fun createPresenter(): MinePresenter {
        return MinePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }

    @Subscribe
    fun onEvent(loginEvent: UserLoginFlushEvent) {
        initData()
    }

    override fun onDestroy() {
        // Unregistering here keeps events from reaching the activity after it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
