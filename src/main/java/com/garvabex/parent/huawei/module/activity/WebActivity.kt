/*
 * Shows a web page in an embedded Tencent X5 WebView, using the URL, header title and
 * course-button flag from the launching intent. initView sets up the view's client, JavaScript,
 * storage and file access, plus the header controls, and initData starts the load. The client
 * switches back_view between loading and finished as each page starts and ends. onDestroy detaches
 * the client before destroying the view.
 */
package com.garvabex.parent.huawei.module.activity

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.pattern.BaseActivity
import com.garvabex.parent.huawei.widget.ViewLoadStatus
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.web_info_details.*
import org.jetbrains.anko.startActivity

class WebActivity : BaseActivity() {

    private val urlPath: String? by lazy {
        intent.getStringExtra(urlPathKey)
    }
    private val webTitle: String? by lazy {
        intent.getStringExtra(webTitleKey)
    }
    /**
     * Defaults to true when the extra is missing, so tv_know_info is shown unless the caller
     * passes false.
     */
    private val currentWebType: Boolean by lazy {
        intent.getBooleanExtra(urlType, true)
    }

    /**
     * These are the extra keys callers put in the intent, and each value is read once, lazily, by
     * the properties above.
     */
    companion object {
        const val urlPathKey: String = "urlPathKey"
        const val webTitleKey: String = "webTitleKey"
        const val urlType: String = "urlType"
    }

    override fun getLayoutId(): Int = R.layout.web_info_details

    override fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val webSettings: WebSettings = wv_details.settings
        wv_details.webViewClient = object : WebViewClient() {
            // Loads every followed link in this same view and returns true, so navigation stays
            // inside the activity.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Log.e("TestpageStart", System.currentTimeMillis().toString())
                // Every load that starts, including link clicks handled above, shows the loading
                // state again until onPageFinished marks it finished.
                back_view.setCurrentViewState(ViewLoadStatus.TYPE_LOADING)
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Log.e("TestpageEnd", System.currentTimeMillis().toString())
                back_view.setCurrentViewState(ViewLoadStatus.TYPE_LOADING_FINISH)
                super.onPageFinished(view, url)
            }
        }
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.setUserAgent(webSettings.userAgentString + " Mobile")
        //支持文件读取
        webSettings.allowFileAccess = true
        // Files may be read, but pages loaded from file URLs cannot reach other files or other
        // origins.
        webSettings.setAllowFileAccessFromFileURLs(false)
        webSettings.setAllowUniversalAccessFromFileURLs(false)
        tv_title.text = webTitle
        iv_back.setOnClickListener {
            finish()
        }
        tv_know_info.visibility = if (currentWebType) View.VISIBLE else View.GONE
        tv_know_info.setOnClickListener {
            startActivity<CourseDetailsActivity>()
        }
    }

    override fun initData() {
        wv_details.loadUrl(urlPath)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the client first keeps late page callbacks from updating back_view while the
        // view is torn down.
        wv_details.webViewClient = null
        wv_details?.destroy()
    }
}
