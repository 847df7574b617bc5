/*
 * Base for styled dialogs: onCreate hides the navigation bar in immersive mode, then takes the
 * layout and the outside-touch rule from the subclass.
 */
package com.garvabex.parent.huawei.base

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.garvabex.parent.huawei.R

abstract class BaseAlertDialog(context: Context) : AlertDialog(context, R.style.dialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        setContentView(getLayoutId())
        setCanceledOnTouchOutside(isCancelOnTouchOutSide())
        // Runs after setContentView, so subclasses can look up views from their layout here.
        initView()
    }

    abstract fun isCancelOnTouchOutSide(): Boolean
    abstract fun getLayoutId(): Int
    abstract fun initView()
}
