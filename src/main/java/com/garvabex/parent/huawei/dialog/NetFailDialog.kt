/*
 * Dialog shown when fetching data fails. It cannot be cancelled by touching outside it.
 */
package com.garvabex.parent.huawei.dialog

import android.content.Context
import android.widget.TextView
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.BaseAlertDialog

/**
 * dialog 获取数据失败
 */
class NetFailDialog(context: Context,private val onClickListener: OnClickListener):BaseAlertDialog(context) {
    interface OnClickListener{
        fun onClick()
    }
    override fun initView() {
        // The tap only forwards to the listener; the dialog does not dismiss itself here.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            onClickListener.onClick()
        }
    }

    override fun getLayoutId(): Int = R.layout.normal_dialog1

    override fun isCancelOnTouchOutSide(): Boolean = false
}
