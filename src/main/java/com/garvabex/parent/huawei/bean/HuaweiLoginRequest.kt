/*
 * Wraps a single unionId string; equals, hashCode and copy are generated by the data class.
 */
package com.garvabex.parent.huawei.bean

data class HuaweiLoginRequest(val unionId: String)
