/*
 * Callbacks fired when a subscription starts and when its stream terminates.
 */
package com.garvabex.parent.huawei.rx

//订阅开始与结束时的回调
interface PreSubscribeImpl{
    fun preSubscribe()
    fun onTerminate()
}
