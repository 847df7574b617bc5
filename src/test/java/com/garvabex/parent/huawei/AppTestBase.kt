package com.garvabex.parent.huawei

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import com.garvabex.parent.huawei.bean.CreateOrderRequest
import com.garvabex.parent.huawei.net.RetrofitManager
import com.garvabex.parent.huawei.stub.ApiStubServer
import com.garvabex.parent.huawei.utils.PacketParamsUtil
import com.huawei.android.hms.agent.HMSAgent
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Each test runs the app from its manifest under Robolectric against the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    protected val api = ApiStubServer()

    @Before
    fun startApi() = api.start()

    private val launched = mutableListOf<ActivityController<*>>()

    /** Screens left open would stay subscribed to EventBus in later tests; the stand-ins' settings reset. */
    @After
    fun stopApi() {
        launched.reversed().forEach { if (!it.get().isDestroyed) it.destroy() }
        HMSAgent.Hwid.signInResultCode = HMSAgent.AgentResultCode.HMSAGENT_SUCCESS
        HMSAgent.Pay.payResultCode = HMSAgent.Pay.PAY_UNPAID
        api.shutdown()
    }

    protected val app: Application get() = RuntimeEnvironment.getApplication()

    /** Server answers come from Rx io threads onto the main looper: idle it until [done] holds. */
    protected fun waitUntil(timeoutMs: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not reached in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    protected fun <T : Activity> launch(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(app, cls)
        extras.forEach { (k, v) ->
            when (v) {
                is Int -> intent.putExtra(k, v)
                is Boolean -> intent.putExtra(k, v)
                else -> intent.putExtra(k, v.toString())
            }
        }
        return launch(cls, intent)
    }

    protected fun <T : Activity> launch(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).also { launched.add(it) }.setup().get()

    /** The next activity the app started, waiting for it when it comes from a server answer. */
    protected fun nextStarted(): Intent {
        var next: Intent? = null
        waitUntil { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    /** A paid order of the logged-in user for [activityId] (21 group, 22 single), made through the app's service; answers the group id. */
    protected fun buyCourse(activityId: Int): Int {
        RetrofitManager.getService().createOrder(PacketParamsUtil.getRequestBody(CreateOrderRequest(
            CustomApplication.userInfo.userId, 1, if (activityId == 21) 31 else 41, activityId, "13800000000"))).blockingFirst()
        return api.markPaid(api.lastOrderNumber()!!)
    }

    /** A tap past the fast-tap guard (1.3 s of wall-clock time, kept across tests). */
    protected fun tap(a: Activity, id: Int) {
        Thread.sleep(1400)
        a.findViewById<View>(id).performClick()
    }

    protected fun waitToast(text: String) = waitUntil { ShadowToast.showedToast(text) }
}
