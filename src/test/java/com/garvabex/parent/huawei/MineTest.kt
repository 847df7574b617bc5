/*
 * Checks the account screen in its logged-out and logged-in states: which views show, where its
 * links lead, how the level text follows purchases, and that logout clears the user. Tests set the
 * user through CustomApplication before opening the screen, because the screen reads it when it
 * starts. storedEvents reads the analytics SDK's own event store, so a tracked click is checked
 * where the SDK wrote it.
 */
package com.garvabex.parent.huawei

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.garvabex.parent.huawei.bean.UserInfoBean
import com.garvabex.parent.huawei.bean.UserLoginFlushEvent
import com.garvabex.parent.huawei.module.activity.LoginActivity
import com.garvabex.parent.huawei.module.activity.MineActivity
import com.garvabex.parent.huawei.module.activity.WebActivity
import com.garvabex.parent.huawei.sdk.SobotManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAPIEmptyImplementation
import com.sobot.chat.SobotApi
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MineTest : AppTestBase() {
    private fun openMine(): MineActivity = launch(MineActivity::class.java)

    private fun Activity.view(id: Int) = findViewById<View>(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun startedClass(intent: Intent) = intent.component!!.className

    /** The events the Sensors SDK stored in its database, read through its content provider. */
    private fun storedEvents(): List<String> =
        app.contentResolver.query(Uri.parse("content://${app.packageName}.SensorsDataContentProvider/events"), null, null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndex("data")) else null }.toList() }

    @Test
    fun loggedOutShowsOnlyTheLoginLink() {
        val mine = openMine()
        assertTrue(mine.view(R.id.tv_login_flag).isShown)
        assertFalse(mine.view(R.id.lin_info).isShown)
        assertFalse(mine.view(R.id.tv_logout).isShown)
        mine.view(R.id.tv_login_flag).performClick()
        assertEquals(LoginActivity::class.java.name, startedClass(nextStarted()))
    }

    @Test
    fun loggedInShowsUserAndLevelRefreshedByLoginFlush() {
        CustomApplication.setUserInfo(UserInfoBean("", 7, "小核"))
        val mine = openMine()
        assertTrue(mine.view(R.id.lin_info).isShown)
        assertFalse(mine.view(R.id.tv_login_flag).isShown)
        assertEquals("小核", mine.text(R.id.tv_name))
        // The level text is set after a request, so the test waits. With no course bought, it
        // shows the not-purchased hint.
        waitUntil { mine.text(R.id.tv_level) == app.getString(R.string.not_purchase_hint) }

        buyCourse(22)
        // The login-flush event makes the screen fetch the level again, now including the course
        // bought just before.
        EventBus.getDefault().post(UserLoginFlushEvent())
        waitUntil { mine.text(R.id.tv_level) == app.getString(R.string.program_level) }
    }

    @Test
    fun loggedInLinksConsultWithStatisticsAndLogout() {
        // With the SDK's empty implementation no events would be stored, and the wait below could
        // never end.
        assertFalse(SensorsDataAPI.sharedInstance() is SensorsDataAPIEmptyImplementation)
        CustomApplication.setUserInfo(UserInfoBean("", 7, "小核"))
        val mine = openMine()

        // Cleared first, so the values read below can only come from this click.
        SobotApi.lastInformation = null
        mine.view(R.id.lin_consult).performClick()
        SobotApi.lastInformation.let {
            assertEquals(SobotManager.SOBOT_APP_KEY, it.appkey)
            // The uid is the user id 7 as a string, and the uname is the user's name.
            assertEquals("7", it.uid)
            assertEquals("小核", it.uname)
        }
        // The click event may be written after the click returns, so the test polls the store
        // until it appears.
        waitUntil { storedEvents().any { it.contains("\"buttonClick\"") && it.contains(app.getString(R.string.consumer_consult)) } }

        for ((id, title) in listOf(R.id.lin_question to R.string.common_question, R.id.lin_about_me to R.string.about_me)) {
            mine.view(id).performClick()
            val web = nextStarted()
            assertEquals(WebActivity::class.java.name, startedClass(web))
            assertTrue(web.getStringExtra("urlPathKey")!!.startsWith("https://mp.weixin.qq.com/s/"))
            assertEquals(app.getString(title), web.getStringExtra("webTitleKey"))
        }

        mine.view(R.id.tv_logout).performClick()
        // Logout resets the user id to 0 and shows the logged-out views again at once.
        assertEquals(0, CustomApplication.userInfo.userId)
        assertTrue(mine.view(R.id.tv_login_flag).isShown)
        assertFalse(mine.view(R.id.lin_info).isShown)
        assertEquals(LoginActivity::class.java.name, startedClass(nextStarted()))
    }
}
