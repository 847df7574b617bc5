/*
 * Reads this app's installed versionCode from PackageManager, using the deprecated int field.
 */
package com.garvabex.parent.huawei.utils

import android.content.Context

object AppUtils {

    /**
     * 获取当前安装的版本号(versionCode)
     */
    @Suppress("DEPRECATION")
    fun getVerCode(context: Context): Int {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }
}
