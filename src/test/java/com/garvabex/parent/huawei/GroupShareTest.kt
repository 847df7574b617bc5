/*
 * Checks the group-buy details screen and WeChat sharing. openGroup creates a paid group for user
 * 500 with one joined member through ApiStubServer and waits until the screen shows it. The tests
 * then read the countdown, the member avatars, the share actions and the poster error handling.
 * Each share is read back by rebuilding SendMessageToWX.Req from the extras of the intent the
 * WeChat SDK started. Glide's request model is read by reflection to see which avatar each image
 * was given. The last test covers WXManager's message kinds, the signing in QR-code login, and the
 * add-teacher launcher.
 */
package com.garvabex.parent.huawei

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.SingleRequest
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.garvabex.parent.huawei.bean.UserInfoBean
import com.garvabex.parent.huawei.module.activity.AddTeacherActivity
import com.garvabex.parent.huawei.module.activity.GroupDetailActivity
import com.garvabex.parent.huawei.sdk.WXManager
import com.garvabex.parent.huawei.utils.Sha1Utils
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthListener
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMusicObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

class GroupShareTest : AppTestBase() {

    /**
     * openGroup sets this so later tests can end the same group on the server.
     */
    private var groupId = 0

    /** The group screen of a logged-in leader whose paid group one member has joined, once it shows the group. */
    private fun openGroup(): GroupDetailActivity {
        CustomApplication.setUserInfo(UserInfoBean("", 500, "团长"))
        groupId = buyCourse(21)
        api.joinGroup(groupId, "小伙伴", "${System.getProperty("api.host")}static/member.png")
        val a = launch(GroupDetailActivity::class.java)
        // The text reads one place left only after the joined member has loaded, so the screen is
        // ready.
        waitUntil { text(a, R.id.tv_number) == "还差 1 人" }
        return a
    }

    private fun text(a: GroupDetailActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Takes the request Glide stored on the ImageView and reads its non-public model field, which
     * is the thing asked to load; it yields null when the view has no request.
     */
    private fun model(a: GroupDetailActivity, id: Int) = (DrawableImageViewTarget(a.findViewById<ImageView>(id)).request as SingleRequest<*>?)
        ?.let { r -> SingleRequest::class.java.getDeclaredField("model").apply { isAccessible = true }.get(r) }

    /** What the app asked WeChat to share: the request and its message, read back from the started intent. */
    private fun sentToWx() = SendMessageToWX.Req(nextStarted().extras!!)

    @Test
    fun groupDetailsShowCountdownPlacesLeftAndMembers() {
        val a = openGroup()
        val spans = a.findViewById<TextView>(R.id.tv_number).text as SpannedString
        // The count character at index 3 carries the orange colour span and a 1.4 size span.
        assertEquals(Color.parseColor("#FF6300"), spans.getSpans(3, 4, ForegroundColorSpan::class.java).last().foregroundColor)
        assertEquals(1.4f, spans.getSpans(3, 4, RelativeSizeSpan::class.java).single().sizeChange)
        assertEquals("23", text(a, R.id.tv_hour_time))
        assertEquals("59", text(a, R.id.tv_min_time))
        // The seconds depend on when the group was made, so they are read first and must drop by
        // one after a second of looper time.
        val second = text(a, R.id.tv_second_time).toInt()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("%02d".format(second - 1), text(a, R.id.tv_second_time))
        // The leader's slot loads an empty string, the member's slot loads its URL, and the third
        // slot has no request.
        assertEquals("", model(a, R.id.iv_group_one))
        assertTrue(model(a, R.id.iv_group_two).toString().endsWith("static/member.png"))
        assertNull(model(a, R.id.iv_group_three))

        a.findViewById<TextView>(R.id.btn_add_teacher).performClick()
        assertEquals(AddTeacherActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun countdownStopsAtZeroWhenTheGroupEnds() {
        openGroup()
        api.endGroup(groupId)
        val ended = launch(GroupDetailActivity::class.java)
        waitUntil { text(ended, R.id.tv_number) == "还差 1 人" }
        // After the group ends, two seconds of ticking leave the countdown at zero with no tick
        // message (what 1) queued.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(listOf("00", "00", "00"), listOf(R.id.tv_hour_time, R.id.tv_min_time, R.id.tv_second_time).map { text(ended, it) })
        // handler is not public, so it is read by reflection.
        val ticks = GroupDetailActivity::class.java.getDeclaredField("handler").apply { isAccessible = true }.get(ended) as Handler
        assertFalse(ticks.hasMessages(1))
    }

    @Test
    fun shareToWeChatGroupSendsMiniProgram() {
        val a = openGroup()
        a.findViewById<TextView>(R.id.share_weichat_group).performClick()
        val extras = nextStarted().extras!!
        val req = SendMessageToWX.Req(extras)
        assertEquals("【抢！仅剩1人！】49.9元拼美国名校少儿编程课！", req.message.title)
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertTrue(req.message.thumbData.isNotEmpty())
        // Without WeChat installed the SDK adds a web page fallback but keeps the mini-program fields.
        assertEquals("gh_placeholder", extras.getString("_wxminiprogram_username"))
        assertEquals("pages/groupdetail/groupdetail?groupId=$groupId", extras.getString("_wxminiprogram_path"))

        // Type 5 builds a mini-program share, and the given path comes back in the same extra.
        WXManager.shareContentToWx(WXManager.WxContentParams().apply {
            type = 5; miniUserName = "gh_placeholder"; miniPath = "pages/index/index"; miniProgramUrl = "https://www.example.com/"
            thumbData = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        })
        assertEquals("pages/index/index", nextStarted().extras!!.getString("_wxminiprogram_path"))
    }

    @Test
    fun shareToMomentsSharesThePosterImage() {
        val a = openGroup()
        a.findViewById<TextView>(R.id.share_weichat_friend).performClick()
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        val req = sentToWx()
        assertFalse(progress.isShowing)
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        assertTrue(req.message.title.isNotEmpty())
        assertTrue((req.message.mediaObject as WXImageObject).imageData.isNotEmpty())
    }

    @Test
    fun posterErrorToastsAndEndsProgress() {
        val a = openGroup()
        api.failNext("api/poster", 4004, "团不存在")
        a.findViewById<TextView>(R.id.share_weichat_friend).performClick()
        val progress = ShadowDialog.getLatestDialog()
        waitToast("获取海报失败，请重试")
        assertFalse(progress.isShowing)
    }

    @Test
    fun weChatHelpersHandEachRequestToTheSdk() {
        // Each params object is paired with a reader that pulls the set fields back out of the
        // sent message; mapOf keeps insertion order, so expected lines up by index.
        val kinds = mapOf<WXManager.WxContentParams, (WXMediaMessage) -> Any?>(
            WXManager.WxContentParams().apply { type = 0; textContent = "文字" } to { m -> (m.mediaObject as WXTextObject).text },
            WXManager.WxContentParams().apply { type = 2; shareMusicUrl = "http://m/a.mp3"; shareToType = 1 } to
                { m -> (m.mediaObject as WXMusicObject).musicUrl },
            WXManager.WxContentParams().apply { type = 3; shareVideoUrl = "http://v/a.mp4" } to { m -> (m.mediaObject as WXVideoObject).videoUrl },
            WXManager.WxContentParams().apply { type = 4; shareWebUrl = "http://w/a.html"; title = "网页"; description = "说明" } to
                { m -> listOf((m.mediaObject as WXWebpageObject).webpageUrl, m.title, m.description) }
        )
        val expected = listOf("文字", "http://m/a.mp3", "http://v/a.mp4", listOf("http://w/a.html", "网页", "说明"))
        kinds.entries.forEachIndexed { i, (p, read) ->
            WXManager.shareContentToWx(p)
            val req = sentToWx()
            assertEquals(expected[i], read(req.message))
            // The transaction starts with the type number, and the scene equals the params'
            // shareToType.
            assertTrue(req.transaction.startsWith("${p.type}"))
            assertEquals(p.shareToType, req.scene)
        }
        var authArgs: Array<Any?>? = null
        // The dynamic proxy records the arguments of auth and answers false for boolean methods
        // and null for the rest.
        val oAuth = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IDiffDevOAuth::class.java)) { _, m, args ->
            if (m.name == "auth") authArgs = args
            if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as IDiffDevOAuth
        WXManager.qrCodeLogin(oAuth, "T1", Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OAuthListener::class.java)) { _, _, _ -> null } as OAuthListener)
        val args = authArgs!!
        // The fifth auth argument must be the SHA-1 over appid, noncestr, sdk_ticket and
        // timestamp, built from arguments one, three and four and the ticket passed in.
        assertEquals(
            Sha1Utils.SHA1(mapOf("appid" to args[0] as String, "noncestr" to args[2] as String, "sdk_ticket" to "T1", "timestamp" to args[3] as String)),
            args[4]
        )
        assertEquals("snsapi_userinfo", args[1])

        val launcher = launch(AddTeacherActivity::class.java)
        launcher.findViewById<TextView>(R.id.btn_add_teacher).performClick()
        val open = nextStarted()
        // The button starts WeChat's launcher activity. After checkActivities(true), starting an
        // activity that cannot be resolved fails, and the app shows the not-installed toast.
        assertEquals("com.tencent.mm.ui.LauncherUI", open.component!!.className)
        assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER))
        shadowOf(app).checkActivities(true)
        launcher.findViewById<TextView>(R.id.btn_add_teacher).performClick()
        waitToast("检查到您手机没有安装微信，请安装后使用该功能")
    }
}
