package com.garvabex.parent.huawei.net.exception

import kotlin.system.exitProcess

object CustomUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {

    fun init() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Every uncaught throwable on any thread ends the process with status 0.
        exitProcess(0)
    }
}
