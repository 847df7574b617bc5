/*
 * Serializes any object to JSON with a new Gson and wraps it as an OkHttp body typed by
 * Constants.GSON_FORMAT_STYLE.
 */
package com.garvabex.parent.huawei.utils

import com.garvabex.parent.huawei.constant.Constants
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

object PacketParamsUtil {

    /**
     * 把请求对象转成JSON请求体
     */
    fun getRequestBody(any: Any): RequestBody {
        return RequestBody.create(MediaType.parse(Constants.GSON_FORMAT_STYLE), Gson().toJson(any))
    }
}
