package com.garvabex.parent.huawei.net.exception

import android.util.Log
import kotlin.system.exitProcess

object CustomUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {

    fun init() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Every uncaught throwable on any thread is logged and ends the process with status 1.
        Log.e("CustomUncaughtException", "Uncaught exception on thread ${t.name}", e)
        exitProcess(1)
    }
}
