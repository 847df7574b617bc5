/*
 * Hosts the course sales page in a WebView and routes the user into buying, login, consultation or
 * their existing order. On every resume the presenter is asked for the purchase state, and
 * onQueryPurchaseState replaces this screen with the matching order or group page. initData also
 * requests app version info, whose callback may show an update dialog, and registers two
 * JavaScript bridges that open description pages. Button taps record a statistic event before
 * acting.
 */
package com.garvabex.parent.huawei.module.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.util.Log
import android.view.WindowManager
import android.webkit.JavascriptInterface
import com.garvabex.parent.huawei.CustomApplication
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.pattern.BaseMvpActivity
import com.garvabex.parent.huawei.bean.GroupStateBean
import com.garvabex.parent.huawei.bean.UpDataBean
import com.garvabex.parent.huawei.constant.Constants
import com.garvabex.parent.huawei.dialog.StrongUpdateDialog
import com.garvabex.parent.huawei.dialog.WeakUpdataDialog
import com.garvabex.parent.huawei.module.contract.CourseDetailsContract
import com.garvabex.parent.huawei.module.presenter.CourseDetailsPresenter
import com.garvabex.parent.huawei.sdk.SobotManager
import com.garvabex.parent.huawei.sdk.StatisticManager
import com.garvabex.parent.huawei.utils.AppUtils
import com.garvabex.parent.huawei.utils.DealDoubleClickUtils
import com.garvabex.parent.huawei.widget.ViewLoadStatus
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.course_activity.*
import org.jetbrains.anko.startActivity

class CourseDetailsActivity : BaseMvpActivity<CourseDetailsContract.View, CourseDetailsPresenter>(),
    CourseDetailsContract.View {

    override fun createPresenter(): CourseDetailsPresenter = CourseDetailsPresenter()

    override fun getLayoutId(): Int
            = R.layout.course_activity

    @SuppressLint("CheckResult")
    override fun initView() {
        tv_title.text = "示例学堂"
        iv_back.setOnClickListener {
            finish()
        }
        // Keeps the screen from dimming while this activity's window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val webSettings = wv_course.settings

        wv_course.webViewClient = object : WebViewClient() {
            // Loading every link in the same WebView and returning true keeps navigation inside
            // this screen instead of handing the URL elsewhere.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true

            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Log.e("TestpageStart", "" + System.currentTimeMillis())
                // back_view shows a loading state from page start until onPageFinished switches it
                // to finished, so each in-page navigation shows the loader again.
                back_view.setCurrentViewState(ViewLoadStatus.TYPE_LOADING)
                super.onPageStarted(view,url,favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Log.e("TestpageEnd", "" + System.currentTimeMillis())
                back_view.setCurrentViewState(ViewLoadStatus.TYPE_LOADING_FINISH)
                super.onPageFinished(view, url)
            }
        }
        with(webSettings) {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            allowFileAccess = true
            setAllowFileAccessFromFileURLs(false)
            setAllowUniversalAccessFromFileURLs(false)

        }
        lin_group_buy.setOnClickListener {
            StatisticManager.statistic(
                StatisticManager.BUTTON_CLICK_EVENT,
                hashMapOf("buttonName" to "3人团")
            )
            // The three-person group buy maps to TYPE_49 and the single buy below maps to TYPE_99.
            // OrderConfirmActivity receives the value under Constants.PRICE_TYPE.
            buy(Constants.TYPE_49)
        }

        lin_single_buy.setOnClickListener {
            StatisticManager.statistic(
                StatisticManager.BUTTON_CLICK_EVENT,
                hashMapOf("buttonName" to "单独购")
            )
            buy(Constants.TYPE_99)
        }

        lin_zixun.setOnClickListener {
            StatisticManager.statistic(
                StatisticManager.BUTTON_CLICK_EVENT,
                hashMapOf("buttonName" to "咨询")
            )
            SobotManager.startSobot(this)
        }
    }

    private fun buy(priceType: Int) {
        // The else binds to the inner if, so a fast repeat tap does nothing at all. Otherwise a
        // userId of 0 counts as logged out and sends the user to LoginActivity instead of the
        // order page.
        if (!DealDoubleClickUtils.isFastClick())
            if (CustomApplication.userInfo.userId == 0)
                startActivity<LoginActivity>()
            else
                startActivity<OrderConfirmActivity>(Constants.PRICE_TYPE to priceType)
    }

    override fun onResume() {
        // Querying here rather than once in initData re-checks purchases each time the user
        // returns to this screen, so it can redirect itself.
        mPresenter.queryUserIsPurchase()
        super.onResume()
    }

    override fun initData() {
        mPresenter.getAppEnterInfo()
        wv_course.loadUrl("https://h5.coding.example/huawei")
        // Page scripts reach this object as the global Teacher, for example by calling
        // Teacher.showTeacherDesc(), which opens the teacher page sliding in from above.
        wv_course.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun showTeacherDesc() {
                startActivity<TeacherDescActivity>()
                overridePendingTransition(R.anim.in_from_up,R.anim.out_to_down)

            }
        }, "Teacher")

        wv_course.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun showActionDesc() {
                startActivity<ActionDescActivity>()
                overridePendingTransition(R.anim.in_from_up,R.anim.out_to_down)
            }
        }, "Action")
    }

    override fun onQueryPurchaseState(stateBean: GroupStateBean) {
        // Statuses other than SINGLE and TUAN, and group states other than START, SUCCESS and END,
        // leave the user on this page. A finished group, whether SUCCESS or END, shows the TYPE_49
        // order result.
        when (stateBean.status) {
            "SINGLE" -> {
                startActivity<OrderResultActivity>(Constants.PRICE_TYPE to Constants.TYPE_99)
                finish()
            }
            "TUAN" -> {
                when (stateBean.tuan.status) {
                    "START" -> {
                        startActivity<GroupDetailActivity>()
                        finish()
                    }
                    "SUCCESS" -> {
                        startActivity<OrderResultActivity>(Constants.PRICE_TYPE to Constants.TYPE_49)
                        finish()
                    }
                    "END" -> {
                        startActivity<OrderResultActivity>(Constants.PRICE_TYPE to Constants.TYPE_49)
                        finish()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onGetAppInfoSuccess(data: UpDataBean) {
        // An update is offered only when the server's version_code is strictly greater than the
        // installed one. An update_type of "0" forces the update, and any other value makes it
        // optional.
        if (data.data.version_code> AppUtils.getVerCode(this)) {
            if (data.data.update_type == "0") {
                //强制升级
                StrongUpdateDialog(this, data)
                    .show()
            } else {
                //非强制升级
                WeakUpdataDialog(this, data)
                    .show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        wv_course.webViewClient = null
        wv_course.apply {

            wv_course?.destroy()

        }
    }
}
