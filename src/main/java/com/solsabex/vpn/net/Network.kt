/*
 * Builds one shared OkHttp client and one Moshi instance lazily, then wraps them into a Retrofit
 * XboardApi for a given base URL. Each api call builds a new Retrofit, but every one of them
 * reuses the same client and its timeouts.
 */
package com.solsabex.vpn.net

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** 共用的 HTTP 客户端与面板 API。 */
object Network {
    /**
     * Created on first use with a 15 s connect and 30 s read timeout. RuleSetCache downloads
     * through this same client.
     */
    val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    private val moshi: Moshi by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }

    /** baseUrl 可带或不带结尾的 /。 */
    fun api(baseUrl: String): XboardApi = Retrofit.Builder()
        .baseUrl(baseUrl.trimEnd('/') + "/")
        .client(httpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(XboardApi::class.java)
}
