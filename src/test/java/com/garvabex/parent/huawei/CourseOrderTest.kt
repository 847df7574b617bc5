/*
 * Drives the course purchase flow under Robolectric while ApiStubServer answers. It covers the
 * course page's WebView and JavaScript bridges, login gating of the buy and consult buttons, and
 * redirects on resume by purchase state. It also covers the order screen's price and grade tags,
 * its input checks, order creation and the HMS pay request. Tests log in by setting
 * CustomApplication's user, act through clicks, and read back started intents, toasts and dialogs.
 * Repeat taps on one button go through tap() so its delay clears the fast-tap guard, and a bare
 * performClick right after a tap checks that the guard drops it.
 */
package com.garvabex.parent.huawei

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garvabex.parent.huawei.bean.UserInfoBean
import com.garvabex.parent.huawei.module.activity.*
import com.garvabex.parent.huawei.utils.PreferenceUtil
import com.garvabex.parent.huawei.widget.flow.TagFlowLayout
import com.huawei.android.hms.agent.HMSAgent
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sobot.chat.SobotApi
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Collections

class CourseOrderTest : AppTestBase() {
    /**
     * The list holds event names reported by the analytics SDK. It is synchronized because the
     * callback and the test's checks need not run on one thread.
     */
    private val events = Collections.synchronizedList(mutableListOf<String>())

    @Before
    fun track() = SensorsDataAPI.sharedInstance().setTrackEventCallBack { name, _ -> events.add(name); true }

    /**
     * Sets the user directly with an empty first field and a name built from the id, for example 5
     * gives 家长5.
     */
    private fun login(id: Int) = CustomApplication.setUserInfo(UserInfoBean("", id, "家长$id"))

    /**
     * The -1 default means a missing priceType extra fails even when 0 is expected.
     */
    private fun started(cls: Class<*>, priceType: Int? = null) = nextStarted().also {
        assertEquals(cls.name, it.component!!.className)
        if (priceType != null) assertEquals(priceType, it.getIntExtra("priceType", -1))
    }

    /**
     * Idles the main looper for about one second so pending answers and delayed posts run; tests
     * use it before checking that something did not happen.
     */
    private fun settle() { val end = System.currentTimeMillis() + 1000; waitUntil { System.currentTimeMillis() > end } }

    /** The order screen with its tags loaded, a valid phone and the second term chosen. */
    private fun confirm(priceType: Int): OrderConfirmActivity {
        val order = launch(OrderConfirmActivity::class.java, "priceType" to priceType)
        val terms = order.findViewById<TagFlowLayout>(R.id.flow_term)
        // TagFlowLayout rebuilds its children whenever an adapter arrives, so the click waits
        // until both tag layouts hold their two tags.
        waitUntil { terms.childCount == 2 && order.findViewById<TagFlowLayout>(R.id.flow_course).childCount == 2 }
        order.findViewById<EditText>(R.id.et_phone).setText("13800000000")
        terms.getChildAt(1).performClick()
        return order
    }

    @Test
    fun coursePageLoadsAndOpensDescriptions() {
        val course = launch(CourseDetailsActivity::class.java)
        // The WebView wraps a platform WebView, whose shadow exposes the loaded URL, the
        // WebViewClient and the registered JavaScript interfaces.
        val sys = course.findViewById<WebView>(R.id.wv_course).view as android.webkit.WebView
        val web = shadowOf(sys)
        assertEquals("https://h5.coding.example/huawei", web.lastLoadedUrl)
        // The client's callbacks are called directly to show that the loading overlay follows
        // onPageStarted and onPageFinished.
        web.webViewClient.onPageStarted(sys, web.lastLoadedUrl, null)
        assertTrue(course.findViewById<View>(R.id.lin_loading).isShown)
        web.webViewClient.onPageFinished(sys, web.lastLoadedUrl)
        assertFalse(course.findViewById<View>(R.id.lin_loading).isShown)
        listOf("Teacher" to TeacherDescActivity::class.java, "Action" to ActionDescActivity::class.java).forEach { (name, cls) ->
            val js = web.getJavascriptInterface(name)
            // The bridge object is typed Any here, so its method is found by name, for example
            // Teacher gives showTeacherDesc.
            js.javaClass.getMethod("show${name}Desc").invoke(js)
            val intent = started(cls)
            assertEquals(R.anim.in_from_up, shadowOf(course).pendingTransitionEnterAnimationResourceId)
            // A fresh description screen is launched for each close view, because the previous one
            // is already finishing.
            for (id in listOf(R.id.iv_close, R.id.tv_know, R.id.view)) {
                val desc = launch(cls, intent)
                desc.findViewById<View>(id).performClick()
                assertTrue(desc.isFinishing)
                assertEquals(R.anim.out_to_down, shadowOf(desc).pendingTransitionExitAnimationResourceId)
            }
        }
    }

    @Test
    fun buyNeedsLoginThenOpensOrderAndConsultOpensService() {
        val course = launch(CourseDetailsActivity::class.java)
        // Without a user, buying leads to LoginActivity; after login, group buy sends priceType 0
        // and single buy sends priceType 1.
        tap(course, R.id.lin_group_buy)
        started(LoginActivity::class.java)
        login(5)
        tap(course, R.id.lin_group_buy)
        started(OrderConfirmActivity::class.java, 0)
        tap(course, R.id.lin_single_buy)
        started(OrderConfirmActivity::class.java, 1)
        // This click comes right after a tap, so the fast-tap guard drops it and nothing starts.
        course.findViewById<View>(R.id.lin_single_buy).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        tap(course, R.id.lin_zixun)
        assertEquals("5", SobotApi.lastInformation.uid)
    }

    @Test
    fun resumeRedirectsByPurchaseState() {
        login(1)
        // The activity is built directly so the controller can drive pause and resume; with no
        // purchase the page stays open.
        val ctl = Robolectric.buildActivity(CourseDetailsActivity::class.java).setup()
        settle()
        assertFalse(ctl.get().isFinishing)
        buyCourse(22)
        // On resume the page checks the purchase again: after a single purchase (22) it opens
        // OrderResultActivity with priceType 1 and finishes.
        ctl.pause().resume()
        started(OrderResultActivity::class.java, 1)
        assertTrue(ctl.get().isFinishing)

        login(2)
        // An open group purchase leads to the group details, and once the group ends it leads to
        // the order result with priceType 0.
        val group = buyCourse(21)
        launch(CourseDetailsActivity::class.java)
        started(GroupDetailActivity::class.java)
        api.endGroup(group)
        assertTrue(launch(CourseDetailsActivity::class.java).also { started(OrderResultActivity::class.java, 0) }.isFinishing)

        login(3)
        val full = buyCourse(21)
        // Two more joins fill the group, because after one join the group screen reports one place
        // left, so the page goes to the order result.
        api.joinGroup(full); api.joinGroup(full)
        launch(CourseDetailsActivity::class.java)
        started(OrderResultActivity::class.java, 0)
    }

    @Test
    fun orderScreenFollowsPriceTypeAndGrade() {
        // Price type 0 shows 49.9元 with step_49, and price type 1 shows 99元 with step_99.
        for ((type, money, step) in listOf(Triple(0, "49.9元", R.mipmap.step_49), Triple(1, "99元", R.mipmap.step_99))) {
            val order = confirm(type)
            assertEquals("确认订单", order.findViewById<TextView>(R.id.tv_title).text)
            assertEquals(money, order.findViewById<TextView>(R.id.tv_total_money).text)
            assertEquals(step, shadowOf(order.findViewById<android.widget.ImageView>(R.id.iv_step).drawable).createdFromResId)
            val packs = order.findViewById<TagFlowLayout>(R.id.flow_course)
            assertEquals("四年级及以上", (packs.getChildAt(1) as TextView).text)
            // White text marks the selected package; with no grade stored it is the second one.
            assertEquals(Color.WHITE, (packs.getChildAt(1) as TextView).currentTextColor)
        }
        // PreferenceUtil is a property delegate, so each assignment stores the grade that the
        // order screen reads when it loads packages.
        var grade by PreferenceUtil("grade_level", "")
        grade = "三年级"
        val packs = confirm(1).findViewById<TagFlowLayout>(R.id.flow_course)
        assertEquals(Color.WHITE, (packs.getChildAt(0) as TextView).currentTextColor)
        assertNotEquals(Color.WHITE, (packs.getChildAt(1) as TextView).currentTextColor)

        grade = "四年级"
        // keepPackages narrows what the server returns, so the layout holds one tag, and that tag
        // is shown selected.
        api.keepPackages(22, 1)
        val single = launch(OrderConfirmActivity::class.java, "priceType" to 1).findViewById<TagFlowLayout>(R.id.flow_course)
        waitUntil { single.childCount == 1 }
        assertEquals(Color.WHITE, (single.getChildAt(0) as TextView).currentTextColor)
    }

    @Test
    fun confirmChecksThenCreatesOrderAndPays() {
        // The packages request fails once, so this screen never gets grade tags; confirm checks
        // login first, then the grade.
        api.failNext("api/course/packages", 4001, "参数错误")
        val noPackage = launch(OrderConfirmActivity::class.java, "priceType" to 1)
        waitToast("参数错误")
        tap(noPackage, R.id.btn_confirm)
        started(LoginActivity::class.java)
        login(4)
        noPackage.findViewById<EditText>(R.id.et_phone).setText("13800000000")
        tap(noPackage, R.id.btn_confirm)
        waitToast("请选择年级")
        val order = launch(OrderConfirmActivity::class.java, "priceType" to 1)
        val phone = order.findViewById<EditText>(R.id.et_phone)
        // The three values are empty, start with 2, and have ten digits; each is refused with the
        // same toast.
        for (bad in listOf("", "23800000000", "1380000000")) {
            phone.setText(bad)
            tap(order, R.id.btn_confirm)
            waitToast("手机号输入有误")
        }
        phone.setText("13800000000")
        waitUntil { order.findViewById<TagFlowLayout>(R.id.flow_term).childCount == 2 }
        tap(order, R.id.btn_confirm)
        // With a valid phone and a grade, the term is checked next.
        waitToast("请选择上课时间")
        order.findViewById<TagFlowLayout>(R.id.flow_term).getChildAt(0).performClick()
        val toasts = ShadowToast.shownToastCount()
        tap(order, R.id.btn_confirm)
        // This second click falls inside the fast-tap guard, and the toast count at the end
        // confirms only one order went through.
        order.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Without a successful pay result the app shows the pay error toast and dismisses its
        // progress dialog.
        waitToast("支付发生错误，请重新进行支付")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The HMS pay request uses the server's order number as requestId, carries the app's
        // merchant fields, and has a non-empty signature.
        val req = HMSAgent.Pay.lastRequest
        assertEquals(api.lastOrderNumber(), req.requestId)
        assertEquals("P1222", req.productNo)
        assertEquals("890086000102000001", req.merchantId)
        assertEquals("示例学堂", req.merchantName)
        assertEquals("X6", req.serviceCatalog)
        assertEquals(1, req.sdkChannel)
        assertEquals("YOUR_HUAWEI_APP_ID", req.applicationID)
        assertTrue(req.sign.isNotEmpty())
        settle()
        assertEquals(toasts + 1, ShadowToast.shownToastCount()) // one order: the fast second tap was ignored
    }

    @Test
    fun paidOrderLeadsToPaySuccess() {
        login(6)
        HMSAgent.Pay.payResultCode = HMSAgent.AgentResultCode.HMSAGENT_SUCCESS
        val order = confirm(0)
        tap(order, R.id.btn_confirm)
        settle() // paid at Huawei, unpaid on the server: checked again and again
        assertFalse(order.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Once the server marks the order paid, the repeated check opens PaySuccessActivity and
        // closes both the screen and the dialog.
        api.markPaid(api.lastOrderNumber()!!)
        started(PaySuccessActivity::class.java, 0)
        assertTrue(order.isFinishing)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { "buySucceed" in events }
    }

    @Test
    fun createOrderErrorToastsAndPaidUserCloses() {
        login(8)
        api.failNext("api/order/create", 4001, "参数错误")
        val order = confirm(1)
        tap(order, R.id.btn_confirm)
        waitToast("参数错误")
        assertFalse(order.isFinishing)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // After a purchase, confirming again is refused with the already-bought toast, and the
        // screen closes.
        buyCourse(22)
        val again = confirm(0)
        tap(again, R.id.btn_confirm)
        waitToast("您已购买过课程")
        assertTrue(again.isFinishing)
    }
}
