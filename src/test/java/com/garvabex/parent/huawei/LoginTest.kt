/*
 * Exercises login: HMS sign-in through LoginActivity, the WeChat binding panel, WeChat answers
 * delivered to WXEntryActivity, HMS sign-in error codes, and back navigation between panels.
 * weChatAnswers builds the intent WeChat sends, including the checksum computed by the SDK's own
 * routine. Every such answer finishes the entry screen and leaves a toast. One test opens
 * MineActivity first so the user refresh posted after login can be seen on it.
 */
package com.garvabex.parent.huawei

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garvabex.parent.huawei.module.activity.LoginActivity
import com.garvabex.parent.huawei.module.activity.MineActivity
import com.garvabex.parent.huawei.wxapi.WXEntryActivity
import com.huawei.android.hms.agent.HMSAgent
import com.tencent.mm.opensdk.channel.a.a as WxChecksum
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTestBase() {
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T = launch(cls, intent)

    /** WeChat's answer, delivered as WeChat does: the answer's bundle plus the SDK's token, content and checksum. */
    private fun weChatAnswers(resp: BaseResp): WXEntryActivity {
        val content = "weixin://sendresp?appid=WX_APP_ID_PLACEHOLDER"
        // The answer's own bundle comes first, and the extras after it carry the content, SDK
        // version and package; the checksum is computed over these.
        val intent = Intent(app, WXEntryActivity::class.java).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxChecksum.a(content, Build.SDK_INT, "com.tencent.mm"))
        return open(WXEntryActivity::class.java, intent)
    }

    private fun Activity.view(id: Int) = findViewById<View>(id)

    private fun signInToBindingPanel(login: LoginActivity) {
        login.view(R.id.lin_huawei_login).performClick()
        // An account not yet bound to WeChat gets the binding panel in place of the login panel.
        waitUntil { login.view(R.id.lin_bind_weichat).isShown }
        assertFalse(login.view(R.id.rel_login).isShown)
    }

    @Test
    fun unboundHuaweiUserBindsWeChatThenLogsInDirectly() {
        val mine = open(MineActivity::class.java)
        val login = open(LoginActivity::class.java)
        signInToBindingPanel(login)
        // Sign-in has already set a user id before binding starts.
        assertNotEquals(0, CustomApplication.userInfo.userId)

        login.view(R.id.lin_bind_weixin).performClick()
        // The bind button only toasts when the WeChat client is missing, so the answer is
        // delivered directly.
        assertTrue(ShadowToast.showedToast("请安装微信客户端后使用"))
        assertTrue(weChatAnswers(SendAuth.Resp().apply { errCode = ErrCode.ERR_OK; code = "wx-code" }).isFinishing)
        waitToast("登录成功")
        assertTrue(login.isFinishing)
        assertEquals("微信用户", CustomApplication.userInfo.wxname)
        assertTrue(CustomApplication.userInfo.avatar.endsWith("static/wx_avatar.png"))
        // the posted UserLoginFlushEvent refreshed the personal centre
        assertEquals("微信用户", mine.findViewById<TextView>(R.id.tv_name).text.toString())
        assertTrue(mine.view(R.id.lin_info).isShown)

        // Clears earlier toasts so the second success toast cannot match the first one.
        ShadowToast.reset()
        val again = open(LoginActivity::class.java)
        // The account is now bound, so the same sign-in logs in without the binding panel.
        again.view(R.id.lin_huawei_login).performClick()
        waitToast("登录成功")
        assertTrue(again.isFinishing)
        assertFalse(again.view(R.id.lin_bind_weichat).isShown)
    }

    @Test
    fun bindErrorToastsAndBackLeadsFromBindingPanelToLoginPanel() {
        val login = open(LoginActivity::class.java)
        signInToBindingPanel(login)
        // An empty code fails authorisation and leaves the login screen open.
        weChatAnswers(SendAuth.Resp().apply { errCode = ErrCode.ERR_OK; code = "" })
        waitToast("微信授权失败")
        assertFalse(login.isFinishing)

        login.view(R.id.iv_back).performClick()
        assertTrue(login.view(R.id.rel_login).isShown)
        assertFalse(login.view(R.id.lin_bind_weichat).isShown)

        signInToBindingPanel(login)
        // Back first returns from the binding panel to the login panel, and only a second back
        // closes the screen.
        login.onBackPressed()
        assertTrue(login.view(R.id.rel_login).isShown)
        assertFalse(login.isFinishing)
        login.onBackPressed()
        assertTrue(login.isFinishing)
    }

    @Test
    fun signInFailureCodesToastAndCloseIconCloses() {
        val login = open(LoginActivity::class.java)
        // Each HMS result code maps to its own toast, and none of them sets a user or leaves the
        // login panel.
        for ((code, text) in listOf(2002 to "业务需要授权", 2003 to "请求授权，参数错误", 2005 to "账号授权发生网络错误")) {
            HMSAgent.Hwid.signInResultCode = code
            login.view(R.id.lin_huawei_login).performClick()
            waitToast(text)
        }
        assertTrue(login.view(R.id.rel_login).isShown)
        assertEquals(0, CustomApplication.userInfo.userId)
        login.view(R.id.iv_back1).performClick()
        assertTrue(login.isFinishing)
    }

    @Test
    fun weChatRefusalsAndShareAnswersToast() {
        val answers = listOf(
            SendAuth.Resp().apply { errCode = ErrCode.ERR_AUTH_DENIED } to app.getString(R.string.wx_access_auth_refuse),
            SendAuth.Resp().apply { errCode = ErrCode.ERR_USER_CANCEL } to app.getString(R.string.wx_access_cancle),
            SendAuth.Resp().apply { errCode = ErrCode.ERR_UNSUPPORT } to app.getString(R.string.wx_access_unsupport),
            SendMessageToWX.Resp().apply { errCode = ErrCode.ERR_OK } to app.getString(R.string.share_success),
            SendMessageToWX.Resp().apply { errCode = ErrCode.ERR_USER_CANCEL } to app.getString(R.string.share_cancle),
            SendMessageToWX.Resp().apply { errCode = ErrCode.ERR_AUTH_DENIED } to app.getString(R.string.share_refuse),
            SendMessageToWX.Resp().apply { errCode = ErrCode.ERR_SENT_FAILED; errStr = "发送失败" } to
                    app.getString(R.string.err_msg) + "-3发送失败"
        )
        // The three auth refusals and four share results each have their own toast; a failed send
        // appends -3 and errStr to err_msg.
        for ((resp, text) in answers) {
            assertTrue(weChatAnswers(resp).isFinishing)
            assertEquals(text, ShadowToast.getTextOfLatestToast())
        }
    }
}
