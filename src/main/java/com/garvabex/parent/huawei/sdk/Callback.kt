/*
 * Reports an asynchronous outcome: a result on success, or an integer code on failure.
 */
package com.garvabex.parent.huawei.sdk

interface Callback<T> {
    fun onCallbackSuccess(result: T)

    fun onCallbackFails(errCode: Int)
}
