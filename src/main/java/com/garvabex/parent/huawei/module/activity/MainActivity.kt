/*
 * Drives the home screen. It requests storage permission and wires clicks that log a statistic
 * event before opening a web page, support chat, the profile, the course flow or the grade picker.
 * It also controls an inline video with a cover image and a play/pause overlay. Data goes out
 * through the presenter, which answers through the View callbacks below to fill the update dialog,
 * banner, honor list, video path and course card. The grade saved in preferences decides which
 * course list is requested, and closing the grade dialog requests it again.
 */
package com.garvabex.parent.huawei.module.activity

import android.Manifest
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2
import com.garvabex.parent.huawei.CustomApplication
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.pattern.BaseMvpActivity
import com.garvabex.parent.huawei.bean.CourseBean
import com.garvabex.parent.huawei.bean.GroupStateBean
import com.garvabex.parent.huawei.bean.MainImagesBean
import com.garvabex.parent.huawei.bean.UpDataBean
import com.garvabex.parent.huawei.constant.Constants
import com.garvabex.parent.huawei.dialog.ChangeVersionDialog
import com.garvabex.parent.huawei.dialog.ChooseGradeDialog
import com.garvabex.parent.huawei.dialog.StrongUpdateDialog
import com.garvabex.parent.huawei.dialog.WeakUpdataDialog
import com.garvabex.parent.huawei.glide.GlideApp
import com.garvabex.parent.huawei.module.adapter.BannerBannerViewHolder
import com.garvabex.parent.huawei.module.adapter.HonorAdapter
import com.garvabex.parent.huawei.module.contract.MainContract
import com.garvabex.parent.huawei.module.presenter.MainPresenter
import com.garvabex.parent.huawei.permission.PermissionConstant
import com.garvabex.parent.huawei.permission.RxPermissions
import com.garvabex.parent.huawei.sdk.SobotManager
import com.garvabex.parent.huawei.sdk.StatisticManager
import com.garvabex.parent.huawei.utils.AppUtils
import com.garvabex.parent.huawei.utils.PreferenceUtil
import com.garvabex.parent.huawei.widget.SpaceItemDecoration
import com.garvabex.parent.huawei.widget.banner.BannerView
import com.garvabex.parent.huawei.widget.banner.HolderCreator

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.main_activity.*
import org.jetbrains.anko.startActivity

class MainActivity : BaseMvpActivity<MainContract.View, MainPresenter>(), MainContract.View {


    override fun createPresenter(): MainPresenter {
        return MainPresenter()
    }


    override fun getLayoutId(): Int {

        return R.layout.main_activity
    }

    override fun initView() {

        // Storage permission is requested each time the view is set up; a denial sends the user to
        // the app's system settings page rather than asking again.
        RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(Consumer { it ->
                    if (!it) {
                        PermissionConstant.startApplicationDetailsSettings(this@MainActivity)
                    }
                })

        scroll_content.smoothScrollTo(0, 0)
        // gradeLevel is read from preferences through its delegate, so this shows the grade the
        // dialog last saved, or nothing before one is chosen.
        tv_grade.text = gradeLevel
        lin_learning.setOnClickListener {
            StatisticManager.statistic(StatisticManager.BUTTON_CLICK_EVENT,
                    hashMapOf("buttonName" to this@MainActivity.resources.getString(R.string.how_to_learn)))
            startActivity<WebActivity>(WebActivity.urlType to false, WebActivity.urlPathKey to "https://learning-guide.example/article",
                    WebActivity.webTitleKey to this@MainActivity.resources.getString(R.string.how_to_learn))
        }
        lin_consult.setOnClickListener {
            StatisticManager.statistic(StatisticManager.BUTTON_CLICK_EVENT,
                    hashMapOf("buttonName" to this@MainActivity.resources.getString(R.string.purchase_conduct)))
            SobotManager.startSobot(this@MainActivity)
        }
        iv_head.setOnClickListener {
            StatisticManager.statistic(StatisticManager.BUTTON_CLICK_EVENT,
                    hashMapOf("buttonName" to this@MainActivity.resources.getString(R.string.personal_center)))
            startActivity<MineActivity>()
        }

        rel_course.setOnClickListener {
            StatisticManager.statistic(StatisticManager.BUTTON_CLICK_EVENT,
                    hashMapOf("buttonName" to this@MainActivity.resources.getString(R.string.course_details)))
            // Where this leads depends on the purchase state, which the presenter delivers to
            // onQueryPurchaseState.
            mPresenter.queryUserIsPurchase()

        }
        tv_grade.setOnClickListener {
            StatisticManager.statistic(StatisticManager.BUTTON_CLICK_EVENT,
                    hashMapOf("buttonName" to this@MainActivity.resources.getString(R.string.choose_grade)))
            chooseGradeDialog.show()

        }
        iv_change_host.visibility = View.GONE
        iv_change_host.setOnClickListener {
            ChangeVersionDialog(this@MainActivity).show()
        }

        // Dismiss and cancel both refresh the course list and the label, because the dialog may
        // have stored a new grade under the same preference key gradeLevel reads.
        chooseGradeDialog.setOnDismissListener {
            getCourseInfo()
            tv_grade.text = gradeLevel
        }
        chooseGradeDialog.setOnCancelListener {
            getCourseInfo()
            tv_grade.text = gradeLevel
        }

        // Strike-through is added to the paint's other flags.
        tv_price_old.paint.flags = tv_price_old.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG//当前为删除线显示
        // Toggles against the player's live state: a playing video is paused and a paused one is
        // started.
        iv_pause.setOnClickListener { changeVideoState(!video_view.isPlaying) }
        // Tapping the cover hides it until the next onResume shows it again, and starts playback.
        iv_video.setOnClickListener {
            iv_video.visibility = View.GONE
            changeVideoState(true)
        }

        // When the video is ready, the progress bar is hidden and playback starts only if the
        // cover has already been tapped away; while the cover is still visible, the video stays
        // paused.
        video_view.setOnPreparedListener(object : IPolyvOnPreparedListener2 {
            override fun onPrepared() {
                if (video_view != null) {
                    pb_view.visibility = View.GONE
                    changeVideoState(!(iv_video.visibility == View.VISIBLE))
                }
            }
        })
        video_view.setOnPlayPauseListener(object : IPolyvOnPlayPauseListener {
            override fun onPlay() {

            }

            override fun onPause() {
            }

            // At the end the overlay returns to the play icon and the video rewinds, so the next
            // tap starts from the beginning.
            override fun onCompletion() {
                changeVideoState(false)
                video_view.seekTo(0)
            }
        })

        // A touch shows the pause button, then two seconds later on the main thread hides it again
        // if the video is still playing; returning true consumes the touch.
        video_view.setOnTouchListener { v, event ->
            iv_pause.visibility = View.VISIBLE
            Observable.just("").delay(2000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer {
                        if (video_view.isPlaying) {
                            iv_pause.visibility = View.INVISIBLE
                        }
                    })
            true
        }
    }

    override fun initData() {
        // Three independent requests; each answer arrives through its own callback:
        // onGetAppInfoSuccess, onGetMainDataSuccess and onGetCourseListSuccess.
        mPresenter.getAppEnterInfo()
        mPresenter.getMainDatas()
        getCourseInfo()

    }


    override fun onPause() {
        super.onPause()
        video_view.onActivityStop()
        changeVideoState(false)
    }

    override fun onResume() {
        super.onResume()
        video_view.onActivityResume()

        // Every resume restores the cover and rewinds to zero in the paused state, so returning to
        // the screen never continues mid-video.
        iv_video.visibility = View.VISIBLE
        video_view.seekTo(0)
        changeVideoState(false)

        vp_banner.start()

        // The avatar is reloaded on each resume, so a change made in the profile screen shows up
        // here; the default head image is used while loading and on error.
        GlideApp.with(this).load(CustomApplication.userInfo.avatar).error(R.mipmap.head).placeholder(R.mipmap.head).into(iv_head)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (video_view != null) video_view.release()
    }


    /****
     * PRIVATE FUNCTION
     */
    private fun changeVideoState(isPlay: Boolean) {

        // Playing hides the overlay and sets the stop icon; paused shows it with the play icon.
        iv_pause.visibility = if (isPlay) View.INVISIBLE else View.VISIBLE
        iv_pause.setImageResource(if (isPlay) R.mipmap.stop else R.mipmap.play_big)

        if (isPlay) video_view.start() else video_view.pause()

    }

    /**
     * Created once on first use, so the listeners attached in initView stay on the same dialog
     * that later show calls display.
     */
    private val chooseGradeDialog: ChooseGradeDialog by lazy {
        ChooseGradeDialog(this)
    }

    /**
     * Reads and writes the preference stored under GRADE_LEVEL on each access, with an empty
     * string as the default.
     */
    private var gradeLevel: String by PreferenceUtil(Constants.GRADE_LEVEL, "")


    /**
     * For example, a saved grade of "二年级上" gives type 1, while "四年级" or an empty grade gives type
     * 2.
     */
    private fun getCourseInfo() {
        // grades one to three use type 1, all others type 2
        val gradeType = if (!TextUtils.isEmpty(gradeLevel) &&
                (gradeLevel.startsWith("一年级") || gradeLevel.startsWith("二年级") || gradeLevel.startsWith("三年级"))) 1 else 2
        mPresenter.getCourseList(Constants.ACTIVITY_ID_GROUP, gradeType)
    }


    override fun onGetAppInfoSuccess(data: UpDataBean) {
        // A prompt appears only when the server's version code is higher than the installed one;
        // an update_type of "0" opens the forced dialog, and any other value opens the optional
        // one.
        if (data.data.version_code > AppUtils.getVerCode(this@MainActivity)) {
            if (data.data.update_type == "0") {//强制更新
                StrongUpdateDialog(this@MainActivity, data).show()
            } else {
                WeakUpdataDialog(this@MainActivity, data).show()
            }

        }
    }

    override fun onQueryPurchaseState(bean: GroupStateBean) {

        // A status with no branch here, or a TUAN purchase whose group status is neither START nor
        // END, opens nothing.
        when (bean.status) {
            "SINGLE" ->//单独购买
                startActivity<OrderResultActivity>(Constants.PRICE_TYPE to Constants.TYPE_99)
            "TUAN" ->//团购
                when (bean.tuan.status) {
                    "START" ->//团未结束
                        startActivity<GroupDetailActivity>()
                    "END" ->//团以结束
                        startActivity<OrderResultActivity>(Constants.PRICE_TYPE to Constants.TYPE_49)
                }
            "FRESH" ->//免费
                startActivity<CourseDetailsActivity>()

        }
    }

    override fun onGetMainDataSuccess(mainDatas: MainImagesBean) {
        video_view.setVideoPath(mainDatas.video.videoPath)
        vp_banner.setBannerPageClickListener(object : BannerView.BannerPageClickListener {
            // position indexes the same banner list that setPages receives below, so a click opens
            // that page's own URL and title.
            override fun onPageClick(view: View, position: Int) {
                StatisticManager.statistic(StatisticManager.BUTTON_CLICK_EVENT,
                        hashMapOf("buttonName" to "banner点击", "bannerTitle" to mainDatas.banner[position].webTitle))
                startActivity<WebActivity>(WebActivity.urlType to true, WebActivity.urlPathKey to mainDatas.banner[position].urlPath,
                        WebActivity.webTitleKey to mainDatas.banner[position].webTitle)
            }
        })
        vp_banner.setPages(mainDatas.banner as ArrayList<Nothing>, object : HolderCreator<BannerBannerViewHolder>() {
            override fun createViewHolder(): BannerBannerViewHolder {
                return BannerBannerViewHolder(this@MainActivity)
            }
        })
        // Pages advance every 8000 ms and loop endlessly, with the indicator shown.
        vp_banner.setDelayedTime(8000)
        vp_banner.setIndicatorVisible(true)
        vp_banner.setCanLoop(true)

        val adapter = HonorAdapter(context = this@MainActivity, data = mainDatas.honor)
        val layoutManager = LinearLayoutManager(this@MainActivity, LinearLayoutManager.HORIZONTAL, false)
        recycle_honor.layoutManager = layoutManager
        recycle_honor.adapter = adapter

        // This callback can run more than once, and the check keeps spacing decorations from
        // stacking up on the list each time.
        if (recycle_honor.itemDecorationCount == 0) {
            recycle_honor.addItemDecoration(SpaceItemDecoration(20,0))
        }
    }

    override fun onGetCourseListSuccess(courseData: List<CourseBean>) {
        // Only the first course in the list is shown on the card.
        val bean = courseData[0]
        tv_tag.text = bean.name
        tv_grade_title.text = bean.classInfo.className
        tv_name2.text = bean.classInfo.conuselor.nickname
        // start_time is taken as milliseconds since the epoch and shown as month and day in the
        // device's default time zone.
        val time = SimpleDateFormat("MM月dd日").format(Date(bean.start_time))
        tv_time.text = time + "开班 · 一周一课"
        GlideApp.with(this@MainActivity).load(bean.classInfo.conuselor.avatar).into(iv_head2)
    }
}
