/*
 * Base activity that runs a fixed startup sequence and reacts to connectivity changes. onCreate
 * installs the uncaught-exception handler, gives subclasses a hook before the layout is set,
 * inflates getLayoutId(), then calls initView and initData before starting the network watchdog
 * and registering its listener. When the watchdog reports a lost connection, a lazily built
 * NetFailDialog is shown; on reconnect, initData runs again and the dialog closes. onDestroy tears
 * down both dialogs and stops the watchdog.
 */
package com.garvabex.parent.huawei.base.pattern

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.garvabex.parent.huawei.base.impl.IActivity
import com.garvabex.parent.huawei.dialog.NetFailDialog
import com.garvabex.parent.huawei.dialog.ProgressDialog
import com.garvabex.parent.huawei.net.exception.CustomUncaughtExceptionHandler
import com.garvabex.parent.huawei.utils.NetWatchdog
import com.garvabex.parent.huawei.utils.NetworkUtil
import com.garvabex.parent.huawei.utils.ToastUtil
import com.garvabex.parent.huawei.widget.statusbar.Eyes

abstract class BaseActivity: AppCompatActivity(), IActivity {
    private val watchdog by lazy {
        NetWatchdog(this)
    }

    private val progressDialog by lazy {
        ProgressDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CustomUncaughtExceptionHandler.init()
        beforeSetContentView(savedInstanceState)
        // The layout is set before initView and initData, so both run against the inflated
        // content.
        setContentView(getLayoutId())
        // 设置沉浸状态栏
        Eyes.setStatusBarColor(this,Color.BLACK)
        initView()
        initData()
        watchdog.startWatch()
        // The listener is registered after the watch starts; the default argument supplies
        // netConnListener.
        setNetConnListener()
    }

    private val netConnListener = object : NetWatchdog.NetConnectedListener {
        // Only a true reconnect reloads data and hides the failure dialog; a false flag is
        // ignored.
        override fun onReNetConnected(isReconnect: Boolean) {
            if (isReconnect) {
                ToastUtil.showToast("网络重新连接成功")
                initData()
                dialog.dismiss()
            }
        }
        override fun onNetUnConnected() {
            dialog.show()
        }

    }

    private fun setNetConnListener(listener: NetWatchdog.NetConnectedListener = netConnListener) {
        watchdog.setNetConnectedListener(listener)
    }

    /**
     * The retry button reloads data only if the network is available; otherwise it just shows a
     * toast.
     */
    private val dialog by lazy {
        NetFailDialog(this, object : NetFailDialog.OnClickListener{
            override fun onClick() {
                if (NetworkUtil.isNetworkAvailable(this@BaseActivity)) {
                    initData()
                } else {
                    ToastUtil.showToast("请检查网络连接是否正确")
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Touching the lazy dialogs here creates them if they were never shown.
        progressDialog.dismiss()
        dialog.dismiss()
        watchdog.stopWatch()
    }

    /**
     * This is an empty default, so overriding it is optional.
     */
    override fun beforeSetContentView(savedInstanceState: Bundle?) {
    }

    /**自定义进度条
     * */
    fun setProgressState(isShow: Boolean) {
        // Showing starts the animation after the dialog appears; hiding cancels the dialog before
        // clearing the animation.
        if (isShow) {
            progressDialog.show()
            progressDialog.setAnim()
        } else {
            progressDialog.cancel()
            progressDialog.clearAnim()
        }
    }

    /**
     * Returns true only if a process named after this package has foreground importance; a null
     * process list gives false.
     */
    private fun isAppOnForeground(): Boolean {
        // Returns a list of application processes that are running on the
        // device

        val activityManager = applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = applicationContext.packageName

        val appProcesses = activityManager
                .runningAppProcesses ?: return false

        for (appProcess in appProcesses)
        // The name of the process that this object is associated with.
            if (appProcess.processName == packageName && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true
            }

        return false
    }
}
