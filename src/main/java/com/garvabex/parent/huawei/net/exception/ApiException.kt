/*
 * Holds a server business error code together with its message. dealFailException acts on known
 * codes; when the code is 4017 (the order is already paid) it opens AddTeacherActivity, and it
 * does nothing for any other code.
 */
package com.garvabex.parent.huawei.net.exception

import android.content.Intent

import com.garvabex.parent.huawei.CustomApplication
import com.garvabex.parent.huawei.module.activity.AddTeacherActivity

class ApiException(erMsg: String, val errCode: Int) : Exception(erMsg) {

    fun dealFailException() {
        when (errCode) {
            ErrorStatus.ApiNet_Order_Is_Pay -> {
                val intent = Intent(CustomApplication.context, AddTeacherActivity::class.java)
                // The activity is started from the application context rather than from an
                // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                CustomApplication.context.startActivity(intent)
            }
        }
    }

}
