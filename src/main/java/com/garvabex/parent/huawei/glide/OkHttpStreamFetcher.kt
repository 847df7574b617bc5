/*
 * Glide data fetcher that downloads a GlideUrl with OkHttp. loadData copies the URL and its
 * headers into a request and enqueues it asynchronously. On success it hands Glide a
 * length-checked body stream. Glide then calls cleanup to close that stream and the body, and may
 * call cancel at any time to abort the call.
 */
package com.garvabex.parent.huawei.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.ContentLengthInputStream

import java.io.IOException
import java.io.InputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class OkHttpStreamFetcher(var client: Call.Factory, private var url: GlideUrl) :
    DataFetcher<InputStream> {

    /**
     * cancel may run on a different thread from loadData, so writes to call must be visible there.
     */
    @Volatile
    private var call: Call? = null

    var stream: InputStream? = null

    var responseBody: ResponseBody? = null

    var tag: String = OkHttpStreamFetcher::class.java.simpleName

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {

        var requestBuilder: Request.Builder = Request.Builder().url(url.toStringUrl())
        // GlideUrl headers are copied one by one; addHeader keeps duplicate names rather than
        // overwriting them.
        for (headerEntry in url.headers.entries) {
            requestBuilder.addHeader(headerEntry.key, headerEntry.value)
        }

        var request: Request = requestBuilder.build()

        call = client.newCall(request)

        // enqueue returns at once, and the callbacks below run on OkHttp's threads, not the
        // caller's.
        call?.enqueue(object : Callback {
            override fun onFailure(call: Call?, e: IOException) {
                callback.onLoadFailed(e)
            }

            override fun onResponse(call: Call, response: Response) {
                responseBody = response.body()
                if (response.isSuccessful) {
                    // contentLength is -1 when the server gives no length;
                    // ContentLengthInputStream uses it to check the bytes read.
                    val contentLength = responseBody!!.contentLength()
                    stream = ContentLengthInputStream.obtain(responseBody?.byteStream(), contentLength)
                    callback.onDataReady(stream)
                } else {
                    // Non-2xx responses become HttpException carrying the status code, for example
                    // 404.
                    callback.onLoadFailed(HttpException(response.message(), response.code()))
                }
            }
        })
    }

    override fun cleanup() {
        try {
            // A close failure is only printed, so the body below still gets closed.
            stream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        responseBody?.close()
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun cancel() {
        // This has no effect if loadData has not yet created a call.
        call?.cancel()
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

}
