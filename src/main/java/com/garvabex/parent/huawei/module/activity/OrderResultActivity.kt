/*
 * Shows the result page after an order. It picks the title, price and hint texts from the price
 * type passed in the intent, then asks TeacherInfoPresenter for the teacher's details. The name,
 * WeChat id, QR image and class start time are filled when onGetTeacherInfo is called back. The
 * add-teacher button copies the displayed WeChat id to the clipboard before calling WXManager, so
 * it depends on that callback having filled tv_teacher_number.
 */
package com.garvabex.parent.huawei.module.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.pattern.BaseMvpActivity
import com.garvabex.parent.huawei.bean.TeacherBean
import com.garvabex.parent.huawei.constant.Constants
import com.garvabex.parent.huawei.glide.GlideApp
import com.garvabex.parent.huawei.module.contract.TeacherInfoContract
import com.garvabex.parent.huawei.module.presenter.TeacherInfoPresenter
import com.garvabex.parent.huawei.sdk.WXManager
import kotlinx.android.synthetic.main.group_success.*
import java.text.SimpleDateFormat
import java.util.Date

class OrderResultActivity : BaseMvpActivity<TeacherInfoContract.View, TeacherInfoPresenter>(),
    TeacherInfoContract.View {

    override fun createPresenter(): TeacherInfoPresenter {
        return TeacherInfoPresenter()
    }

    override fun initView() {

        iv_back.setOnClickListener {
            finish()
        }

        // A missing extra counts as TYPE_49, and every other value, such as the TYPE_99 sent by
        // PaySuccessActivity, takes the else branch.
        val priceType=intent.getIntExtra(Constants.PRICE_TYPE,Constants.TYPE_49)
        if(priceType==Constants.TYPE_49){
            tv_title.text = resources.getString(R.string.group_success)
            //设置画笔样式
            tv_origin_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            tv_buy_flag.text = ""
            tv_origin_price.visibility = View.VISIBLE
            iv_type.visibility = View.VISIBLE
            tv_price.text = resources.getString(R.string.money_49)
            tv_buy_flag.text = getString(R.string.group_success_hint)
        }else{
            tv_title.text = resources.getString(R.string.sign_up_success)
            tv_origin_price.visibility = View.GONE
            iv_type.visibility = View.GONE
            tv_price.text = resources.getString(R.string.money_99)
            tv_buy_flag.text = getString(R.string.sign_up_success_hint)
        }



        btn_add_teacher.setOnClickListener {
            val manager: ClipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever tv_teacher_number shows at the moment of the tap, so a tap before
            // onGetTeacherInfo has run copies the text the view held before.
            val cd = ClipData.newPlainText("text",tv_teacher_number.text.toString())
            manager.primaryClip = cd //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
            WXManager.getWeChatApi(this)
        }

    }

    override fun initData() {
        mPresenter.getTeacherInfo()
    }

    override fun onGetTeacherInfo(info: TeacherBean) {
        if(!TextUtils.isEmpty(info.qrcode)){
            GlideApp.with(this).load(if (info.qrcode.startsWith("http")) info.qrcode else "http:"+ info.qrcode).into(iv_teacher_head)
        }
        tv_teacher_name.text = info.wx_name
        tv_teacher_number.text = info.wechat_id
        val hint = resources.getString(R.string.class_open_time_hint)
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日 HH时mm分")
        // Date reads the value as milliseconds since the epoch, and the pattern renders it in the
        // device's default time zone.
        val date = simpleDateFormat.format(Date(info.class_open_time.toLong()))
        tv_start_hint.text = String.format(hint,date)
    }


    override fun getLayoutId(): Int {
        return R.layout.group_success
    }
}
