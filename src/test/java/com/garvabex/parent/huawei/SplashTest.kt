/*
 * Checks the splash screen's routing: with no saved grade it opens the grade choice and finishes,
 * and with a grade saved under grade_level it opens the main screen.
 */
package com.garvabex.parent.huawei

import com.garvabex.parent.huawei.module.activity.ChooseGradeActivity
import com.garvabex.parent.huawei.module.activity.MainActivity
import com.garvabex.parent.huawei.module.activity.SplashActivity
import com.garvabex.parent.huawei.utils.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SplashTest : AppTestBase() {
    @Test
    fun withoutGradeLeadsToGradeChoice() {
        val splash = launch(SplashActivity::class.java)
        assertEquals(ChooseGradeActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withSavedGradeLeadsToMain() {
        // Uses the same preference key the grade screens write, so saving here is what the splash
        // reads.
        var grade by PreferenceUtil("grade_level", "")
        grade = "四年级"
        launch(SplashActivity::class.java)
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }
}
