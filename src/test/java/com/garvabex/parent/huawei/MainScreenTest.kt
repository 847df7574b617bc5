/*
 * Drives the grade choice, the main screen, its grade dialog and its intro video under Robolectric
 * against the test API. It checks what each screen shows, what it saves and what it starts. Tests
 * write the saved grade through the shared grade property before launching, and read it back after
 * scrolling a wheel to see what the screen stored. mainLoaded returns only once server-filled
 * views are set. Time-driven behaviour, such as the banner turn, is stepped by idling the main
 * looper by set amounts.
 */
package com.garvabex.parent.huawei

import android.app.Activity
import android.content.pm.PackageManager
import android.provider.Settings
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.garvabex.parent.huawei.dialog.ChooseGradeDialog
import com.garvabex.parent.huawei.module.activity.ChooseGradeActivity
import com.garvabex.parent.huawei.module.activity.MainActivity
import com.garvabex.parent.huawei.utils.PreferenceUtil
import com.garvabex.parent.huawei.widget.banner.BannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.MILLISECONDS

class MainScreenTest : AppTestBase() {
    /**
     * Reads and writes the saved grade under the key grade_level, the same key SplashTest sets;
     * the default is an empty string.
     */
    private var grade by PreferenceUtil("grade_level", "")

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /** The wheel's picker; a user's scroll sets its value and reports the change. */
    private fun scroll(wheel: View, to: Int) {
        // Setting a NumberPicker's value from code does not fire its listener, so the captured
        // listener is called by hand with the old and new values, as a user's scroll would do.
        val picker = (wheel as ViewGroup).getChildAt(0) as NumberPicker
        val from = picker.value
        picker.value = to
        shadowOf(picker).onValueChangeListener.onValueChange(picker, from, to)
    }

    private fun picker(wheel: View) = (wheel as ViewGroup).getChildAt(0) as NumberPicker

    private fun mainLoaded(): MainActivity {
        val main = launch(MainActivity::class.java)
        // Both the class time text and the honour adapter are filled from server data, so once
        // both are set the first load has arrived.
        waitUntil { main.v<TextView>(R.id.tv_time).text.isNotEmpty() && main.v<RecyclerView>(R.id.recycle_honor).adapter != null }
        return main
    }

    @Test
    fun gradeChoiceSavesScrolledAndConfirmedGrade() {
        val choose = launch(ChooseGradeActivity::class.java)
        val wheel = choose.v<View>(R.id.wheelview)
        // The wheel shows exactly the grade_array resource, so position N on the wheel is entry N
        // of that array.
        assertEquals(app.resources.getStringArray(R.array.grade_array).toList(), picker(wheel).displayedValues.toList())
        scroll(wheel, 2)
        assertEquals("三年级", grade)
        // This sets the value without calling the listener, so the saved grade stays at the
        // earlier choice. The confirm button therefore has to read the wheel itself to save index
        // 4.
        picker(wheel).value = 4
        choose.v<View>(R.id.btn_confirm).performClick()
        assertEquals("五年级", grade)
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(choose.isFinishing)
    }

    @Test
    fun mainScreenShowsServerDataAndAsksStorage() {
        grade = "二年级"
        api.setVersion(1, "0")
        val main = mainLoaded()
        assertEquals("二年级", main.v<TextView>(R.id.tv_grade).text)
        assertEquals("图形化编程启蒙", main.v<TextView>(R.id.tv_tag).text)
        assertEquals("启蒙1班", main.v<TextView>(R.id.tv_grade_title).text)
        assertEquals("小核老师", main.v<TextView>(R.id.tv_name2).text)
        assertEquals("03月10日开班 · 一周一课", main.v<TextView>(R.id.tv_time).text)
        val honor = main.v<RecyclerView>(R.id.recycle_honor)
        assertEquals(3, honor.adapter!!.itemCount)
        assertEquals(1, honor.itemDecorationCount)
        // the banner pages and the three honour images (the third scrolled to) show the server's images
        val banner = main.v<BannerView<*>>(R.id.vp_banner)
        val pager = banner.getChildAt(0) as ViewPager
        // An image counts as loaded when the Glide request kept on its view has completed. A child
        // that is not itself an ImageView is searched for iv_honor.
        fun loaded(g: ViewGroup) = (0 until g.childCount).map { g.getChildAt(it) }
            .all { DrawableImageViewTarget(it as? ImageView ?: it.findViewById(R.id.iv_honor)).request?.isComplete == true }
        waitUntil { pager.childCount >= 2 && loaded(pager) && loaded(honor) }
        honor.scrollToPosition(2)
        // Only laid-out rows are checked, so the third honour row is scrolled into view and its
        // image awaited separately.
        waitUntil { honor.findViewHolderForAdapterPosition(2) != null && loaded(honor) }
        assertTrue(shadowOf(main.v<View>(R.id.video_view) as android.widget.VideoView).videoPath.endsWith("static/intro.mp4"))
        // banners: two pages with two indicator dots, turning every 8 s
        val dots = banner.getChildAt(1) as ViewGroup
        assertEquals(2, dots.childCount)
        assertTrue(dots.isShown)
        val first = pager.currentItem
        // Idles in 100 ms steps, for at most 9 s, until the first turn, so the test resumes just
        // after a page change.
        repeat(90) { if (pager.currentItem == first) ShadowLooper.idleMainLooper(100, MILLISECONDS) }
        assertEquals(first + 1, pager.currentItem)
        assertEquals(R.drawable.circule_select, shadowOf((dots.getChildAt(1) as ImageView).drawable).createdFromResId)
        // After a turn, another 7.9 s leaves the page alone and a further 0.2 s turns it, which
        // brackets the 8 s period.
        ShadowLooper.idleMainLooper(7900, MILLISECONDS)
        assertEquals(first + 1, pager.currentItem)
        ShadowLooper.idleMainLooper(200, MILLISECONDS)
        assertEquals(first + 2, pager.currentItem)
        // the served version equals the installed one: no update prompt
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertNull(ShadowDialog.getLatestDialog())
        // storage refused: the app's settings page opens
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // Answers the storage request with a refusal, which the activity turns into an intent for
        // this app's details page.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val settings = nextStarted()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    @Test
    fun gradeDialogSavesGradeAndReloadsCard() {
        grade = "二年级"
        val main = mainLoaded()
        main.v<View>(R.id.tv_grade).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ChooseGradeDialog
        val wheel = dialog.findViewById<View>(R.id.wheelview)
        // With 二年级 saved, the dialog opens on index 1, the saved grade's place on the wheel.
        assertEquals(1, picker(wheel).value)
        scroll(wheel, 4)
        assertEquals("五年级", grade)
        dialog.dismiss()
        // Closing the dialog reloads the class card for the new grade, which arrives later; hence
        // the wait on the tag text.
        waitUntil { main.v<TextView>(R.id.tv_tag).text == "图形化编程进阶" }
        assertEquals("五年级", main.v<TextView>(R.id.tv_grade).text)
        assertEquals("进阶1班", main.v<TextView>(R.id.tv_grade_title).text)
    }

    @Test
    fun introVideoPlaysPausesRewindsAndStopsWhenLeft() {
        // Built with a controller instead of launch, so the test can drive pause and resume
        // itself.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        waitUntil { main.v<RecyclerView>(R.id.recycle_honor).adapter != null }
        val cover = main.v<View>(R.id.iv_video)
        val pause = main.v<ImageView>(R.id.iv_pause)
        val video = main.v<android.widget.VideoView>(R.id.video_view)
        fun image() = shadowOf(pause.drawable).createdFromResId
        cover.performClick()
        assertEquals(View.GONE, cover.visibility)
        assertTrue(video.isPlaying)
        assertEquals(R.mipmap.stop, image())
        pause.performClick()
        assertFalse(video.isPlaying)
        assertEquals(View.VISIBLE, pause.visibility)
        assertEquals(R.mipmap.play_big, image())
        pause.performClick()
        assertTrue(video.isPlaying)
        video.seekTo(5000)
        // Calls the completion listener directly, as when playback reaches the end. The screen
        // rewinds to 0 and shows the play icon.
        shadowOf(video).onCompletionListener.onCompletion(null)
        assertFalse(video.isPlaying)
        assertEquals(0, video.currentPosition)
        assertEquals(R.mipmap.play_big, image())
        pause.performClick()
        video.seekTo(5000)
        // Leaving the screen stops playback. On return the cover is visible again and the position
        // is back at 0.
        controller.pause()
        assertFalse(video.isPlaying)
        controller.resume()
        assertEquals(View.VISIBLE, cover.visibility)
        assertEquals(0, video.currentPosition)
        assertFalse(video.isPlaying)
    }
}
