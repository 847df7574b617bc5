/*
 * Starts the Sobot chat for the user CustomApplication holds, read anew on each call, sending the
 * user id as text in uid and wxname as uname.
 */
package com.garvabex.parent.huawei.sdk

import android.content.Context
import com.garvabex.parent.huawei.CustomApplication
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information

/**
 * Opens the Sobot customer-service chat for the current user.
 */
object SobotManager {

    const val SOBOT_APP_KEY = "sobot-app-key"

    fun startSobot(context: Context) {
        val userInfo = CustomApplication.userInfo
        val info = Information()
        info.appkey = SOBOT_APP_KEY
        info.uid = userInfo.userId.toString()
        info.uname = userInfo.wxname
        SobotApi.startSobotChat(context, info)
    }
}
