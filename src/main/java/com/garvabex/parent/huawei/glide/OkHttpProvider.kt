/*
 * Builds an OkHttpClient whose HttpLoggingInterceptor logs each request and response, bodies
 * included. Every call to createOkHttpClient returns a new client.
 */
package com.garvabex.parent.huawei.glide

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpProvider {
    companion object {
        fun createOkHttpClient(): OkHttpClient {
            var builder: OkHttpClient.Builder = OkHttpClient.Builder()

            var loggingInterceptor = HttpLoggingInterceptor()

            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

            builder.addInterceptor(loggingInterceptor)

            return builder.build()
        }
    }
}
