/*
 * Shows the class teacher's WeChat details and lets the parent copy the WeChat ID. initData asks
 * TeacherInfoPresenter for the info, and the presenter answers through onGetTeacherInfo. That
 * callback fills the QR image, name and number views, and the copy button later reads the number
 * view.
 */
package com.garvabex.parent.huawei.module.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.pattern.BaseMvpActivity
import com.garvabex.parent.huawei.bean.TeacherBean
import com.garvabex.parent.huawei.glide.GlideApp
import com.garvabex.parent.huawei.module.contract.TeacherInfoContract
import com.garvabex.parent.huawei.module.presenter.TeacherInfoPresenter
import com.garvabex.parent.huawei.sdk.StatisticManager
import com.garvabex.parent.huawei.sdk.WXManager
import kotlinx.android.synthetic.main.add_teacher_weichat.*

class AddTeacherActivity : BaseMvpActivity<TeacherInfoContract.View, TeacherInfoPresenter>(),
    TeacherInfoContract.View {
    override fun createPresenter(): TeacherInfoPresenter = TeacherInfoPresenter()

    override fun getLayoutId(): Int
            = R.layout.add_teacher_weichat

    override fun initView() {
        tv_title.text = "添加班主任老师"
        iv_back.setOnClickListener {
            finish()
        }

        btn_add_teacher.setOnClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copied text is whatever tv_teacher_number shows at the moment of the tap, so
            // before onGetTeacherInfo has run it is the layout's initial text.
            cmb.setPrimaryClip(  ClipData.newPlainText("text", tv_teacher_number.text.toString())); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
            WXManager.getWeChatApi(this)
            StatisticManager.statistic(
                StatisticManager.BUTTON_CLICK_EVENT,
                hashMapOf("buttonName" to "添加班主任")
            )
        }
    }

    override fun initData() {
        mPresenter.getTeacherInfo()
    }

    override fun onGetTeacherInfo(info: TeacherBean) {
        if (!TextUtils.isEmpty(info.qrcode)) {
            GlideApp.with(this).load(if (info.qrcode.startsWith("http")) info.qrcode else "http:" + info.qrcode).into(iv_teacher_head)
        }
        tv_teacher_name.text = info.wx_name
        tv_teacher_number.text = info.wechat_id
    }
}
