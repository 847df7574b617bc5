/*
 * The same envelope as BaseResponse, with camel-case names for code and message.
 */
package com.garvabex.parent.huawei.base

data class BaseResponse2<T>(var errCode :Int,
                            var errMsg :String = "业务请求出错啦",
                            var data :T?)
