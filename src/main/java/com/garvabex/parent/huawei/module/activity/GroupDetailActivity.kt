/*
 * Shows a group-buy's state: a live countdown to its end time, how many people are still needed,
 * and up to three member avatars, and offers sharing to WeChat. initData asks the presenter for
 * the group. onQueryGroupInfo then stores the group id and remaining-place count that the share
 * handlers read later, and starts a one-second Handler chain that redraws the countdown. Sharing
 * to a group sends a mini-program card built at once, while sharing to Moments first requests a
 * poster and shares the downloaded image in onGetPosterInfo.
 */
package com.garvabex.parent.huawei.module.activity

import android.graphics.BitmapFactory
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.ImageView

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garvabex.parent.huawei.CustomApplication
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.pattern.BaseMvpActivity
import com.garvabex.parent.huawei.bean.GroupStateBean
import com.garvabex.parent.huawei.constant.Constants
import com.garvabex.parent.huawei.glide.GlideApp
import com.garvabex.parent.huawei.module.contract.GroupDetailsContract
import com.garvabex.parent.huawei.module.presenter.GroupDetailsPresenter
import com.garvabex.parent.huawei.sdk.StatisticManager
import com.garvabex.parent.huawei.sdk.WXManager
import com.garvabex.parent.huawei.utils.ToastUtil

import kotlinx.android.synthetic.main.group_details.*
import org.jetbrains.anko.startActivity

class GroupDetailActivity : BaseMvpActivity<GroupDetailsContract.View, GroupDetailsPresenter>(), GroupDetailsContract.View {

    override fun createPresenter(): GroupDetailsPresenter {
        return GroupDetailsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.group_details
    }

    private var timeValue: Long = 0
    private var groupId = 0
    /**
     * People still needed to fill the group, which is 3 minus the current members. It picks the
     * mini-program share title.
     */
    private var shareNumber = 0
    override fun initView() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "拼团详情"
        btn_add_teacher.setOnClickListener {
            startActivity<AddTeacherActivity>()

            StatisticManager.statistic(
                StatisticManager.BUTTON_CLICK_EVENT, hashMapOf(
                    "buttonName" to
                            "添加班主任"
                )
            )
        }
        share_weichat_group.setOnClickListener {
            val params = WXManager.WxContentParams()
            params.type = WXManager.WxContentParams.TYPE_MINIPROGRAM; //类型为小程序
            params.miniUserName = "gh_placeholder"; //小程序原始id
            // Counts 1 and 2 get a title naming how many places are left; 0 and any other count
            // fall back to the default string resource.
            params.title = when (shareNumber) {
                0 -> {
                    resources.getString(R.string.mini_share_title1)
                }
                1, 2 -> {
                    "【抢！仅剩${shareNumber}人！】49.9元拼美国名校少儿编程课！"
                }
                else -> {
                    resources.getString(R.string.mini_share_title1)
                }
            }
            // The group id is appended directly to the mini-program base path, so the shared card
            // opens this group's page.
            params.miniPath = Constants.WEIXIN_MINI_PROGRAMS + groupId; // 带路径分享  小程序页面路径
            params.miniProgramUrl = Constants.WEIXIN_MINI_PROGRAMS + groupId; // 带路径分享  小程序页面路径
            val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.mini_logo);
            params.thumbData = bitmap;
            WXManager.shareContentToWx(params)
            StatisticManager.statistic(
                StatisticManager.BUTTON_CLICK_EVENT, hashMapOf(
                    "buttonName" to
                            "分享微信群"
                )
            )
        }
        share_weichat_friend.setOnClickListener {
            setProgressState(true)
            // The poster key joins the group id, user id and channel tag with semicolons. The
            // spinner is hidden again in onGetPosterInfo or onGetPosterInfoFails.
            mPresenter.getPoster("${groupId};${CustomApplication.userInfo.userId};huawei")
            StatisticManager.statistic(
                StatisticManager.BUTTON_CLICK_EVENT, hashMapOf(
                    "buttonName" to
                            "分享朋友圈"
                )
            )
        }

    }

    /**
     * Each tick counts down one second. setTimeValue then posts the next tick until the countdown
     * reaches zero or onDestroy clears the queue.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {

            timeValue--
            setTimeValue()
        }
    }

    override fun initData() {
        mPresenter.queryGroupInfo()
    }

    override fun onQueryGroupInfo(bean: GroupStateBean) {
        groupId = bean.tuan.id
        // end_time is treated as epoch milliseconds, so an end 90,000 ms after now gives 90
        // seconds. A past end gives a negative value, which setTimeValue clamps to zero.
        timeValue = (bean.tuan.end_time.toLong() - System.currentTimeMillis()) / 1000

        // Each call to setTimeValue posts the next one-second tick while time is left, so this call
        // starts the countdown chain.
        setTimeValue()
        shareNumber = 3 - bean.tuan_user.size


        // Span offsets assume a one-digit count. In "还差 2 人" the first two characters are black,
        // the digit at index 3 is orange at 1.4 times size, and index 4 to the end is black.
        val text = SpannableString("还差 ${3 - bean.tuan_user.size} 人")
        val colorSpan1 = ForegroundColorSpan(Color.BLACK)
        val colorSpan2 = ForegroundColorSpan(Color.parseColor("#FF6300"))
        val sizeSpan1 = RelativeSizeSpan(1.4f)
        text.setSpan(colorSpan1, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text.setSpan(colorSpan2, 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text.setSpan(sizeSpan1, 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text.setSpan(colorSpan1, 4, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_number.text = text
        val tuanListResult = bean.tuan_user
        // The first entry always fills slot one, and slots two and three take the entries whose
        // role is MEMBER, in list order. Any other list size loads no avatar.
        when (tuanListResult.size) {
            1 -> {
                setImageResource(iv_group_one, tuanListResult[0].user_avatar)
            }
            2 -> {
                setImageResource(iv_group_one, tuanListResult[0].user_avatar)
                setImageResource(
                    iv_group_two,
                    tuanListResult.firstOrNull { it.role == "MEMBER" }?.user_avatar
                )
            }
            3 -> {
                setImageResource(iv_group_one, tuanListResult[0].user_avatar)
                setImageResource(
                    iv_group_two,
                    tuanListResult.filter { it.role == "MEMBER" }[0].user_avatar
                )
                setImageResource(
                    iv_group_three,
                    tuanListResult.filter { it.role == "MEMBER" }[1].user_avatar
                )
            }
        }
    }

    /**
     * Splits the remaining seconds into hours, minutes and seconds. For example, 3725 gives 1 h,
     * (3725 − 3600) / 60 = 2 min and 5 s, shown as 01:02:05. A tick is queued only while time
     * remains, which ends the chain at zero.
     */
    private fun setTimeValue() {
        // An end already passed shows 00:00:00.
        timeValue = timeValue.coerceAtLeast(0)
        val hour = timeValue.div(3600)
        val min = timeValue.minus(3600 * hour).div(60)
        tv_hour_time.text = formatTime(hour.toInt())
        tv_min_time.text = formatTime(min.toInt())
        tv_second_time.text = formatTime(timeValue.minus(3600 * hour).minus(60 * min).toInt())
        if (timeValue > 0) {
            handler.sendEmptyMessageDelayed(1, 1000)
        }
    }

    /**
     * Pads single digits with a leading zero, so 7 becomes "07"; 10 and above are shown as is.
     */
    private fun formatTime(timeValue: Int): String {
        return when (timeValue) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9 -> {
                "0$timeValue"
            }
            else -> {
                "$timeValue"
            }
        }
    }

    /**
     * A null or failing URL shows the default member image, which is also shown while loading.
     */
    private fun setImageResource(image: ImageView, imgUrl: String?) {
        GlideApp.with(this@GroupDetailActivity)
            .load(imgUrl)
            .error(R.mipmap.tuanchengyuan)
            .placeholder(R.mipmap.tuanchengyuan)
            .into(image)

    }

    override fun onGetPosterInfo(path: String) {
        setProgressState(false)
        val params = WXManager.WxContentParams()
        params.type = WXManager.WxContentParams.TYPE_IMAGE
        params.title = "核桃编程"
        params.shareToType = 1 // 1 是朋友圈
        // The image is fetched as a Bitmap asynchronously, and the share is sent only once it is
        // ready, after the progress state has already been cleared.
        GlideApp.with(this).asBitmap().load(path).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, transition: Transition<in Bitmap>?) {
                params.bitmap = resource
                WXManager.shareContentToWx(params)
            }
        })
    }

    override fun onGetPosterInfoFails(errMsg: String) {
        ToastUtil.showToast("获取海报失败，请重试")
        setProgressState(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending tick, so no countdown message runs after the
        // activity's views are gone.
        handler.removeCallbacksAndMessages(null)
    }

}
