/*
 * Shows short toasts from text or a string resource through the application context, so no
 * activity is needed.
 */
package com.garvabex.parent.huawei.utils

import android.widget.Toast

import com.garvabex.parent.huawei.CustomApplication

/**
 * 短时提示，使用应用的Context
 */
object ToastUtil {

    fun showToast(msg: String) {
        Toast.makeText(CustomApplication.context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToast(resId: Int) {
        Toast.makeText(CustomApplication.context, resId, Toast.LENGTH_SHORT).show()
    }
}
