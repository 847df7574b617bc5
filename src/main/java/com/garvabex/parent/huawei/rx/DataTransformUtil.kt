/*
 * Unwraps server response envelopes in RxJava streams. Each emitted BaseResponse or BaseResponse2
 * yields its data when the error code equals ErrorStatus.SUCCESS; otherwise an ApiException built
 * from the message and code ends the stream through onError. The two public functions differ only
 * in the envelope type and field names they read.
 */
package com.garvabex.parent.huawei.rx

import com.garvabex.parent.huawei.base.BaseResponse
import com.garvabex.parent.huawei.base.BaseResponse2
import com.garvabex.parent.huawei.net.exception.ApiException
import com.garvabex.parent.huawei.net.exception.ErrorStatus
import io.reactivex.Observable

/**
 * @Description :  RxJava 数据转换，数据校验
 */
object DataTransformUtil {

    fun <T> transformData(observable: Observable<BaseResponse<T>>): Observable<T> {
        return observable.compose { response ->
            response.map {
                // In RxJava 2, a null data value here makes map fail with a NullPointerException
                // instead of emitting it.
                if (it.err_code == ErrorStatus.SUCCESS) {
                    it.data
                } else {
                    throw ApiException(it.err_msg, it.err_code)
                }
            }
        }
    }


    fun <T> transformData2(observable: Observable<BaseResponse2<T>>): Observable<T> {
        return observable.compose { response ->
            response.map {
                if (it.errCode == ErrorStatus.SUCCESS) {
                    it.data
                } else {
                    throw ApiException(it.errMsg, it.errCode)
                }
            }
        }
    }

    // 自定义报错机制
    private fun <T> createData(response: BaseResponse<T>): Observable<T> {
        // Performs the same check by pushing into an Observable.create emitter. Any exception,
        // including the ApiException below, is caught and delivered through onError.
        return Observable.create { subscriber ->
            try {
                if (response.err_code == ErrorStatus.SUCCESS) {
                    subscriber.onNext(response.data!!)
                    subscriber.onComplete()
                } else {
                    throw ApiException(response.err_msg, response.err_code)
                }
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }
}
