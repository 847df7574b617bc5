/*
 * Throttles repeated taps: isFastClick returns true when called within 1300 ms of its previous
 * call, and every call resets the shared timestamp.
 */
package com.garvabex.parent.huawei.utils

class DealDoubleClickUtils {

    companion object {
        private var lastClickTime: Long = 0
        private const val MIN_CLICK_DELAY_TIME = 1300

        fun isFastClick(): Boolean {
            var flag = false
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime <= MIN_CLICK_DELAY_TIME) {
                flag = true
            }
            lastClickTime = currentTime
            return flag
        }
    }
}
