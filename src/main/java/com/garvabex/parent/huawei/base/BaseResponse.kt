/*
 * Response envelope of error code, message and optional payload; the message has a default.
 */
package com.garvabex.parent.huawei.base

data class BaseResponse<T>(var err_code :Int,
                      var err_msg :String = "业务请求出错啦",
                      var data :T?)
