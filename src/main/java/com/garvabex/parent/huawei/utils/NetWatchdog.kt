/*
 * Turns connectivity-change broadcasts into listener calls. startWatch registers a receiver and
 * stopWatch unregisters it. Each broadcast checks NetworkUtil and then calls onNetUnConnected or
 * onReNetConnected. isLost carries the fact that a loss was seen from one broadcast to the next.
 */
package com.garvabex.parent.huawei.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * 监听网络连接变化。断开时回调onNetUnConnected；连上时回调onReNetConnected，
 * 只有在本监听器看到过断开之后再连上，isReconnect才为true。
 */
class NetWatchdog(private val context: Context) {

    private var listener: NetConnectedListener? = null

    /** 是否看到过断网 */
    private var isLost = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                // isLost is read before it is cleared, so only the first connected broadcast after
                // a loss reports true.
                val isReconnect = isLost
                isLost = false
                listener?.onReNetConnected(isReconnect)
            } else {
                isLost = true
                listener?.onNetUnConnected()
            }
        }
    }

    fun setNetConnectedListener(l: NetConnectedListener) {
        listener = l
    }

    @Suppress("DEPRECATION")
    fun startWatch() {
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun stopWatch() {
        // This must follow startWatch, because unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        context.unregisterReceiver(receiver)
    }

    interface NetConnectedListener {
        fun onReNetConnected(isReconnect: Boolean)
        fun onNetUnConnected()
    }
}
