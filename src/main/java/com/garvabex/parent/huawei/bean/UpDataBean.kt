/*
 * Wraps exactly one non-null Data value, so equality and copy follow that Data.
 */
package com.garvabex.parent.huawei.bean

data class UpDataBean(
    val data: Data
)
