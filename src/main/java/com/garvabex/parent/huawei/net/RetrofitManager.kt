package com.garvabex.parent.huawei.net

import com.garvabex.parent.huawei.CustomApplication
import com.garvabex.parent.huawei.constant.Constants
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit service once, on first use. The host is Constants.API_HOST unless the system
 * property "api.host" names another; the service is built anew only when that host changes.
 */
object RetrofitManager {

    private var host: String? = null
    private var apiService: ApiService? = null

    @Synchronized
    fun getService(): ApiService {
        val apiHost = System.getProperty("api.host") ?: Constants.API_HOST
        if (apiService == null || host != apiHost) {
            apiService = createRetrofit(apiHost).create(ApiService::class.java)
            host = apiHost
        }
        return apiService!!
    }

    private fun createRetrofit(apiHost: String): Retrofit {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            // Makes the logged-in user known to the server; 0 when logged out.
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("userId", CustomApplication.userInfo.userId.toString())
                        .build()
                )
            }
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .build()
        return Retrofit.Builder()
            .baseUrl(apiHost)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
