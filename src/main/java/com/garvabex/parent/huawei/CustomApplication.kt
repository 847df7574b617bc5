/*
 * Holds app-wide state in a companion object: the application context, plus the logged-in user and
 * the server type, which go through PreferenceUtil to preferences on every read and write.
 * onCreate sets the context and then starts Sensors analytics.
 */
package com.garvabex.parent.huawei

import android.app.Application
import android.content.Context
import com.garvabex.parent.huawei.bean.UserInfoBean
import com.garvabex.parent.huawei.constant.Constants
import com.garvabex.parent.huawei.utils.PreferenceUtil
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

class CustomApplication : Application() {

    companion object {
        lateinit var context: Context

        /**
         * The logged-in user, kept in preferences; userId is 0 when nobody is logged in.
         */
        private var user: UserInfoBean by PreferenceUtil(Constants.USER_INFO_CONTENT, UserInfoBean())

        val userInfo: UserInfoBean
            get() = user

        fun setUserInfo(userInfo: UserInfoBean) {
            user = userInfo
        }

        /**
         * 服务器类型：0 product，1 api-testing，2 www-testing
         */
        var apiHostType: Int by PreferenceUtil(Constants.CHANGE_HOST_FLAG, 0)
    }

    override fun onCreate() {
        super.onCreate()
        // This must run before user, userInfo or apiHostType is read, because PreferenceUtil opens
        // preferences through this context, and reading a lateinit property before it is set
        // throws.
        context = applicationContext
        // 神策统计：上报地址由设置 "sensors.server.url" 给出
        SensorsDataAPI.startWithConfigOptions(this,
            SAConfigOptions(System.getProperty("sensors.server.url") ?: Constants.API_HOST + "sa"))
    }
}
