/*
 * Checks the update prompts and the routes the main screen opens. A forced update downloads and
 * installs, an optional one can be dismissed, the class card opens a screen chosen by purchase
 * state, and the main links open web pages. Tests set the served version through api before
 * launching. started checks the next started intent's class and returns one extra. main grants
 * storage first, so no permission request comes before what a test checks.
 */
package com.garvabex.parent.huawei

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.garvabex.parent.huawei.bean.UserInfoBean
import com.garvabex.parent.huawei.dialog.StrongUpdateDialog
import com.garvabex.parent.huawei.dialog.WeakUpdataDialog
import com.garvabex.parent.huawei.module.activity.CourseDetailsActivity
import com.garvabex.parent.huawei.module.activity.GroupDetailActivity
import com.garvabex.parent.huawei.module.activity.MainActivity
import com.garvabex.parent.huawei.module.activity.OrderResultActivity
import com.garvabex.parent.huawei.module.activity.WebActivity
import com.garvabex.parent.huawei.widget.banner.BannerView
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class UpdateRoutingTest : AppTestBase() {

    /**
     * Asserts that the next started activity is of cls and returns the named extra, or null when
     * the intent has no extras.
     */
    private fun started(cls: Class<*>, extra: String? = null): Any? {
        val next = nextStarted()
        assertEquals(cls.name, next.component!!.className)
        return next.extras?.get(extra)
    }


    @Test
    fun forcedUpdateDownloadsAndInstalls() {
        // A served version of 2 with flag 0 brings the StrongUpdateDialog; flag 1, used on course
        // details below, brings the WeakUpdataDialog.
        api.setVersion(2, "0")
        launch(MainActivity::class.java)
        waitUntil { ShadowDialog.getLatestDialog() is StrongUpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        // Back does not dismiss the forced dialog.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        val manager = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, manager.requestCount)
        val request = shadowOf(manager.getRequest(0))
        assertEquals(System.getProperty("api.host") + "static/app-release.apk", request.uri.toString())
        // Marks the download done and sends the completion broadcast, after which the install
        // intent starts.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        val install = nextStarted()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is handed over as a content URI under a file provider's download path.
        assertTrue(install.dataString!!.matches(Regex("content://com.lxtwsw.weather.fileprovider/download/\\w+\\.apk")))
        // No receiver for download completion stays registered after the install starts.
        assertTrue(shadowOf(app).registeredReceivers.none { it.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE) })
    }

    @Test
    fun optionalUpdateOnCourseDetailsCancels() {
        api.setVersion(2, "1")
        launch(CourseDetailsActivity::class.java)
        waitUntil { ShadowDialog.getLatestDialog() is WeakUpdataDialog }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(dialog.isShowing)
    }

    /** The main screen with storage granted, so no permission request comes first. */
    private fun main(): MainActivity {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return launch(MainActivity::class.java)
    }

    @Test
    fun classCardOpensScreenOfPurchaseState() {
        val main = main()
        val card = main.findViewById<View>(R.id.rel_course)
        /** Taps the card as [userId], after buying [activityId] when given; answers the group id. */
        fun tap(userId: Int, activityId: Int = 0): Int {
            CustomApplication.setUserInfo(UserInfoBean(userId = userId))
            val group = if (activityId == 0) 0 else buyCourse(activityId)
            card.performClick()
            return group
        }
        // User 5, with nothing bought, goes to course details. User 6, after activity 22, goes to
        // the order result with priceType 1. User 7, after activity 21, goes to the group detail.
        tap(5)
        started(CourseDetailsActivity::class.java)
        tap(6, 22)
        assertEquals(1, started(OrderResultActivity::class.java, "priceType"))
        val group = tap(7, 21)
        started(GroupDetailActivity::class.java)
        // Once the group has ended, the same user's tap leads to the order result with priceType 0
        // instead.
        api.endGroup(group)
        tap(7)
        assertEquals(0, started(OrderResultActivity::class.java, "priceType"))
    }

    @Test
    fun mainLinksOpenWebPages() {
        val main = main()
        main.findViewById<View>(R.id.lin_learning).performClick()
        val learn = nextStarted()
        // The learning link's page has urlType false, while the banner's page has urlType true; at
        // the end, the know-info button is gone for the urlType false page.
        assertEquals(false, learn.getBooleanExtra("urlType", true))
        assertEquals(main.getString(R.string.how_to_learn), learn.getStringExtra("webTitleKey"))
        val pager = main.findViewById<BannerView<*>>(R.id.vp_banner).getChildAt(0) as ViewPager
        waitUntil { pager.childCount > 0 }
        pager.getChildAt(0).performClick()
        val banner = nextStarted()
        assertEquals(WebActivity::class.java.name, banner.component!!.className)
        assertTrue(banner.getBooleanExtra("urlType", false))
        val url = System.getProperty("api.host") + "static/activity1.html"
        assertEquals(url, banner.getStringExtra("urlPathKey"))

        // Built from the banner's own intent, so the web screen gets the same extras.
        val web = Robolectric.buildActivity(WebActivity::class.java, banner).setup().get()
        assertEquals("春季编程体验课", web.findViewById<TextView>(R.id.tv_title).text)
        // The Tencent WebView's inner view is a system WebView here; its shadow records loads and
        // the installed client.
        val system = web.findViewById<com.tencent.smtt.sdk.WebView>(R.id.wv_details).view as android.webkit.WebView
        assertEquals(url, shadowOf(system).lastLoadedUrl)
        val loading = web.findViewById<View>(R.id.lin_loading)
        // Calling the client's callbacks directly shows the loading panel on page start and hides
        // it on page finish.
        shadowOf(system).webViewClient.onPageStarted(system, url, null)
        assertTrue(loading.isShown)
        shadowOf(system).webViewClient.onPageFinished(system, url)
        assertFalse(loading.isShown)
        web.findViewById<View>(R.id.tv_know_info).performClick()
        started(CourseDetailsActivity::class.java)
        web.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(web.isFinishing)
        val learnWeb = Robolectric.buildActivity(WebActivity::class.java, learn).setup().get()
        assertEquals(View.GONE, learnWeb.findViewById<View>(R.id.tv_know_info).visibility)
    }
}
