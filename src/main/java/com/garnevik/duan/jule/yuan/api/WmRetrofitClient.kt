package com.garnevik.duan.jule.yuan.api

import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client for WmApiService. The base URL is the system property wm.api.host when set
 * (runs and tests point it at a local backend), else getHost(hostType). Every call carries the
 * stored login token in the "token" header.
 */
class WmRetrofitClient(private val hostType: Int) {

    fun getService(): WmApiService {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("wm.api.host") ?: getHost(hostType))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(WmApiService::class.java)
    }

    companion object {
        // One OkHttp client (connection pool, threads) for all the per-call Retrofit instances.
        private val okHttpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .addInterceptor { chain ->
                    chain.proceed(
                        chain.request().newBuilder()
                            .header("token", MmkvUtil.getString("token") ?: "")
                            .build()
                    )
                }
                .build()
        }
    }
}
