/*
 * Shows a payment-success page whose only action button routes by the intent's price type. The
 * button also copies the gongzhonghao_name string to the clipboard, calls WXManager, records a
 * button-click statistic and then closes this page.
 */
package com.garvabex.parent.huawei.module.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.pattern.BaseActivity
import com.garvabex.parent.huawei.constant.Constants
import com.garvabex.parent.huawei.sdk.StatisticManager
import com.garvabex.parent.huawei.sdk.WXManager
import kotlinx.android.synthetic.main.pay_success.*
import org.jetbrains.anko.startActivity

class PaySuccessActivity : BaseActivity() {

    override fun initData() {

    }

    override fun initView() {

        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "支付成功"


        btn_attention.setOnClickListener {

            // Without the extra this defaults to TYPE_49; any other value forwards TYPE_99 to
            // OrderResultActivity, whatever value actually arrived.
            val priceType=intent.getIntExtra(Constants.PRICE_TYPE,Constants.TYPE_49)
            if(priceType==Constants.TYPE_49){
                startActivity<GroupDetailActivity>()
            }else{
                startActivity<OrderResultActivity>(Constants.PRICE_TYPE to Constants.TYPE_99)
            }

            val manager: ClipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val cd = ClipData.newPlainText("text",getString(R.string.gongzhonghao_name))
            manager.primaryClip = cd //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
            WXManager.getWeChatApi(this)

            StatisticManager.statistic(
                StatisticManager.BUTTON_CLICK_EVENT,
                hashMapOf("buttonName" to "关注公众号")
            )
            // Finishing after startActivity leaves the next page on screen and removes this page
            // from the back stack.
            finish()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.pay_success
    }


}
