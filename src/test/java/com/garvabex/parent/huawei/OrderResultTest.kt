/*
 * Checks the payment-success, order-result and add-teacher screens. It covers titles and prices by
 * priceType, where each screen leads, and what each copies to the clipboard. setUp logs a user in
 * and makes launching an unresolvable activity fail, so each attempt to open WeChat ends in the
 * no-WeChat toast. teacherShown holds the checks that the result and add-teacher screens share.
 */
package com.garvabex.parent.huawei

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.bumptech.glide.request.Request
import com.garvabex.parent.huawei.bean.UserInfoBean
import com.garvabex.parent.huawei.module.activity.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

class OrderResultTest : AppTestBase() {
    private val noWeChat = "检查到您手机没有安装微信，请安装后使用该功能"

    @Before
    fun setUp() {
        CustomApplication.setUserInfo(UserInfoBean("", 9, "家长"))
        shadowOf(app).checkActivities(true) // no WeChat app installed: opening it fails as on a device
    }

    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.toString()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** The teacher from the server: name, WeChat id and the QR image, shown from its address with "http:" before it. */
    private fun teacherShown(a: Activity) {
        waitUntil { a.text(R.id.tv_teacher_number) == "xiaohe_teacher" }
        assertEquals("小核老师", a.text(R.id.tv_teacher_name))
        val request = a.findViewById<View>(R.id.iv_teacher_head).tag
        // The Glide request kept in the view's tag exposes no getter for what it loads, so its
        // private model field is read by reflection.
        val model = request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request)
        assertEquals(System.getProperty("api.host") + "static/qrcode7.png", model)
        waitUntil { (request as Request).isComplete }
        // Tapping copies the WeChat id and then tries to open WeChat, which fails here.
        a.findViewById<View>(R.id.btn_add_teacher).performClick()
        assertEquals("xiaohe_teacher", clip())
        waitToast(noWeChat)
    }

    @Test
    fun followCopiesAccountAndOpensNextByPriceType() {
        // priceType 0 leads to the group detail screen. priceType 1 leads to the order result
        // screen, which receives the priceType again.
        for ((type, cls) in listOf(0 to GroupDetailActivity::class.java, 1 to OrderResultActivity::class.java)) {
            val pay = launch(PaySuccessActivity::class.java, "priceType" to type)
            assertEquals("支付成功", pay.text(R.id.tv_title))
            pay.findViewById<View>(R.id.btn_attention).performClick()
            val next = nextStarted()
            assertEquals(cls.name, next.component!!.className)
            if (type == 1) assertEquals(1, next.getIntExtra("priceType", -1))
            assertEquals(app.getString(R.string.gongzhonghao_name), clip())
            waitToast(noWeChat)
            assertTrue(pay.isFinishing)
        }
    }

    @Test
    fun resultFollowsPriceTypeAndShowsTeacher() {
        val group = launch(OrderResultActivity::class.java, "priceType" to 0)
        assertEquals(listOf("拼团成功", "¥49.9", "恭喜您拼团成功"),
            listOf(group.text(R.id.tv_title), group.text(R.id.tv_price), group.text(R.id.tv_buy_flag)))
        // The original price is struck through by a paint flag, not by its text.
        assertTrue(group.findViewById<TextView>(R.id.tv_origin_price).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertTrue(group.shown(R.id.tv_origin_price) && group.shown(R.id.iv_type))
        teacherShown(group)
        // Builds the expected start time by formatting the timestamp with this pattern in the
        // JVM's default time zone.
        val open = SimpleDateFormat("yyyy年MM月dd日 HH时mm分").format(Date(1741564800000))
        assertEquals("开班时间：$open", group.text(R.id.tv_start_hint))

        val single = launch(OrderResultActivity::class.java, "priceType" to 1)
        assertEquals(listOf("报名成功", "¥99", "恭喜您报名成功"),
            listOf(single.text(R.id.tv_title), single.text(R.id.tv_price), single.text(R.id.tv_buy_flag)))
        assertFalse(single.shown(R.id.tv_origin_price) || single.shown(R.id.iv_type))
    }

    @Test
    fun addTeacherShowsAndCopiesTeacher() {
        val add = launch(AddTeacherActivity::class.java)
        assertEquals("添加班主任老师", add.text(R.id.tv_title))
        teacherShown(add)
    }
}
