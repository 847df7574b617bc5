/*
 * Turns any throwable raised by a request into a (message, code) pair. Network exceptions map to
 * NETWORK_ERROR, and parsing or argument errors map to SERVER_ERROR. An ApiException keeps its own
 * code after its side effect runs, and anything else maps to UNKNOWN_ERROR. For the network,
 * parsing and argument cases the message comes from string resources; the last two cases use the
 * exception's own text.
 */
package com.garvabex.parent.huawei.net.exception

import android.accounts.NetworkErrorException
import android.util.Log

import com.google.gson.JsonParseException
import com.garvabex.parent.huawei.CustomApplication
import com.garvabex.parent.huawei.R
import com.tencent.smtt.export.external.interfaces.NetworkException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

import org.json.JSONException

object ExceptionCheckUtil {
    fun exceptionCheck(e: Throwable): Pair<String, Int> {
        val errMessage: String
        val errCode: Int
        // Branches are checked from top to bottom, and the first matching type wins.
        when (e) {
            is SocketTimeoutException,
            is ConnectException,
            is UnknownHostException,
            is NetworkErrorException,
            is NetworkException -> {
                Log.e("TAG", "网络连接异常: ${e.message}")
                errMessage = CustomApplication.context.getString(R.string.net_exception)
                errCode = ErrorStatus.NETWORK_ERROR
            }
            is JsonParseException,
            is JSONException,
            is ParseException -> {
                Log.e("TAG", "数据解析异常: ${e.message}")
                errMessage = CustomApplication.context.getString(R.string.data_pause_exception)
                errCode = ErrorStatus.SERVER_ERROR
            }
            is IllegalArgumentException -> {
                errMessage = CustomApplication.context.getString(R.string.params_exception)
                errCode = ErrorStatus.SERVER_ERROR
            }
            is ApiException -> {
                // This runs before the pair is returned, so code 4017 opens AddTeacherActivity as
                // well as producing the error.
                e.dealFailException() //业务异常
                // A null message becomes an empty string.
                errMessage = e.message ?: ""
                errCode = e.errCode
            }
            else -> {
                // Appending "" to a nullable message turns a throwable with no message into the
                // text "null".
                errMessage = e.message + ""
                errCode = ErrorStatus.UNKNOWN_ERROR
            }
        }
        return Pair(errMessage, errCode)
    }
}
