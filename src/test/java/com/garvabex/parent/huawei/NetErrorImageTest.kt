/*
 * Covers how failures reach the user: lost network, server error codes, exception mapping and
 * failed image loads. It also covers the stored environment choice that picks the API host.
 * paidGroup gives a user a group purchase through the test API, so the group and order screens
 * have data. Network state is faked through the ConnectivityManager shadow. setNetwork only
 * changes what the app would read, while broadcastNetwork also sends the connectivity broadcast.
 */
package com.garvabex.parent.huawei

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.garvabex.parent.huawei.base.BaseResponse2
import com.garvabex.parent.huawei.bean.UserInfoBean
import com.garvabex.parent.huawei.constant.Constants
import com.garvabex.parent.huawei.dialog.ChangeVersionDialog
import com.garvabex.parent.huawei.glide.OkHttpStreamFetcher
import com.garvabex.parent.huawei.glide.OkHttpUrlLoader
import com.garvabex.parent.huawei.module.activity.AddTeacherActivity
import com.garvabex.parent.huawei.module.activity.ChooseGradeActivity
import com.garvabex.parent.huawei.module.activity.GroupDetailActivity
import com.garvabex.parent.huawei.module.activity.OrderConfirmActivity
import com.garvabex.parent.huawei.net.exception.ApiException
import com.garvabex.parent.huawei.net.exception.ExceptionCheckUtil
import com.garvabex.parent.huawei.rx.DataTransformUtil
import com.garvabex.parent.huawei.utils.PreferenceUtil
import com.google.gson.JsonParseException
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.net.ConnectException

class NetErrorImageTest : AppTestBase() {

    /**
     * Sets the current user to the given id, buys activity 21 for them, and answers the group id
     * that buyCourse returns.
     */
    private fun paidGroup(userId: Int): Int {
        CustomApplication.setUserInfo(UserInfoBean("", userId, "家长"))
        return buyCourse(21)
    }

    private fun setNetwork(connected: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network stands for no connection; otherwise a connected Wi-Fi network is
        // reported.
        shadowOf(cm).setActiveNetworkInfo(if (!connected) null else ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    @Suppress("DEPRECATION")
    private fun broadcastNetwork(connected: Boolean) {
        setNetwork(connected)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitUntil { true }
    }

    @Test
    fun losingNetworkShowsDialogAndReconnectReloads() {
        val a = launch(GroupDetailActivity::class.java)
        val number = a.findViewById<TextView>(R.id.tv_number)
        val groupId = paidGroup(700)
        broadcastNetwork(false)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val retry = dialog.findViewById<TextView>(R.id.tv_confirm)
        // Retrying while still offline only brings the network hint toast.
        retry.performClick()
        assertEquals("请检查网络连接是否正确", ShadowToast.getTextOfLatestToast())
        setNetwork(true)
        // With the network back but no broadcast sent, the same retry loads the group details.
        retry.performClick()
        waitUntil { number.text.toString() == "还差 2 人" }
        // Another member joins on the server. The connectivity broadcast then closes the dialog
        // and reloads, so the count drops by one.
        api.joinGroup(groupId)
        broadcastNetwork(true)
        waitToast("网络重新连接成功")
        assertFalse(dialog.isShowing)
        waitUntil { number.text.toString() == "还差 1 人" }
    }

    @Test
    fun serverErrorsReachTheScreen() {
        paidGroup(710)
        // Makes the next terms request fail with code 4001 and this message, which the order
        // screen shows as a toast.
        api.failNext("api/course/terms", 4001, "期次参数错误")
        launch(OrderConfirmActivity::class.java)
        waitToast("期次参数错误")

        // A second launch gets normal terms. The user already bought in paidGroup, so confirming
        // is refused, the screen finishes and it opens the add-teacher screen.
        val a = launch(OrderConfirmActivity::class.java)
        val terms = a.findViewById<android.view.ViewGroup>(R.id.flow_term)
        val packages = a.findViewById<android.view.ViewGroup>(R.id.flow_course)
        waitUntil { terms.childCount > 0 && packages.childCount > 0 }
        terms.getChildAt(0).performClick()
        a.findViewById<EditText>(R.id.et_phone).setText("13800000000")
        tap(a, R.id.btn_confirm)
        waitToast("您已购买过课程")
        assertTrue(a.isFinishing)
        val next = nextStarted()
        assertEquals(AddTeacherActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun failuresMapToMessageAndCode() {
        fun check(e: Throwable) = ExceptionCheckUtil.exceptionCheck(e)
        // A ConnectException maps to code 1004, parse and argument errors map to 1003 with their
        // own string resources, and an IllegalStateException maps to 1002 with its own message.
        assertEquals(app.getString(R.string.net_exception) to 1004, check(ConnectException()))
        assertEquals(app.getString(R.string.data_pause_exception) to 1003, check(JsonParseException("x")))
        assertEquals(app.getString(R.string.params_exception) to 1003, check(IllegalArgumentException()))
        assertEquals("boom" to 1002, check(IllegalStateException("boom")))
        // A response carrying code 4005 leaves transformData2 as an ApiException with that code
        // and message, not as data.
        DataTransformUtil.transformData2(Observable.just(BaseResponse2<String>(4005, "绑定失败", null))).test()
            .assertError { it is ApiException && it.message == "绑定失败" && it.errCode == 4005 }
    }

    @Test
    fun failedImageLoadShowsErrorImageThroughAppLoader() {
        // Exactly one loader is registered for GlideUrl: the app's OkHttp loader, whose load data
        // uses the app's OkHttp fetcher.
        val loader = Glide.get(app).registry.getModelLoaders(GlideUrl("http://x/a.png")).single()
        assertTrue(loader is OkHttpUrlLoader)
        assertTrue(loader.buildLoadData(GlideUrl("http://x/a.png"), 1, 1, Options())!!.fetcher is OkHttpStreamFetcher)

        val groupId = paidGroup(720)
        // The joined member's avatar points at static/member.png on the test host; the test waits
        // for that load to report failure.
        api.joinGroup(groupId, "小伙伴", "${System.getProperty("api.host")}static/member.png")
        val a = launch(GroupDetailActivity::class.java)
        val avatar = a.findViewById<ImageView>(R.id.iv_group_two)
        waitUntil { DrawableImageViewTarget(avatar).request?.isFailed == true }
        assertEquals(R.mipmap.tuanchengyuan, shadowOf(avatar.drawable).createdFromResId)
    }

    @Test
    fun environmentSwitchStoresTheChoiceThatPicksTheHost() {
        var stored by PreferenceUtil(Constants.CHANGE_HOST_FLAG, 0)
        // Choice 1 is stored before the dialog opens, so the second row must start marked.
        stored = 1
        val activity = launch(ChooseGradeActivity::class.java)
        fun open(): Pair<ChangeVersionDialog, ListView> {
            val d = ChangeVersionDialog(activity).apply { show() }
            return d to d.findViewById(R.id.lv_address)
        }
        // Builds each row's view and reads which drawable marks it as chosen.
        fun marks(lv: ListView) = (0 until lv.adapter.count).map {
            shadowOf(lv.adapter.getView(it, null, lv).findViewById<ImageView>(R.id.iv_choose_state).drawable).createdFromResId
        }
        val (dialog, lv) = open()
        assertEquals(listOf("product 环境", "api-testing 环境", "www-testing 环境"),
            (0 until 3).map { lv.adapter.getView(it, null, lv).findViewById<TextView>(R.id.tv_address).text.toString() })
        assertEquals(listOf(R.drawable.circule_normal, R.drawable.circule_select, R.drawable.circule_normal), marks(lv))
        // Tapping row 2 moves the mark at once.
        lv.performItemClick(null, 2, 2)
        assertEquals(listOf(R.drawable.circule_normal, R.drawable.circule_normal, R.drawable.circule_select), marks(lv))
        dialog.findViewById<Button>(R.id.btn_confirm).performClick()
        assertEquals("切换环境成功，请退出应用，重新启动进行测试！", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        // Confirm stores the tapped row's index, 2.
        assertEquals(2, stored)
        // With the api.host property cleared, API_HOST resolves from the stored choice, and choice
        // 2 gives the www-testing host.
        System.clearProperty("api.host")
        assertEquals("https://www.testing1.app.example/", Constants.API_HOST)
        // A newly opened dialog reads the stored choice and marks row 2.
        assertEquals(listOf(R.drawable.circule_normal, R.drawable.circule_normal, R.drawable.circule_select), marks(open().second))
    }
}
