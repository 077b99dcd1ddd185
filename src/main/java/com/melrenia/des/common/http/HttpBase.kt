/*
 * Builds one OkHttp client and one Retrofit on first use; every later getRetrofit call returns
 * that same Retrofit. The interceptor reads both tokens on each request, so a token change applies
 * to the next call. The base URL, by contrast, is read from ApiH5 only once, when the Retrofit is
 * first built.
 */
package com.melrenia.des.common.http

import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.utils.getEmpty
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit on the host of ApiH5. Each request carries the auth token and, once logged in, the
 * app token.
 */
object HttpBase {
    /**
     * header() replaces any same-named header the request already carries, so these three values
     * override any set per endpoint.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("authToken", AuthTokenStore.getToken(AuthTokenStore.getAuthTokenKey()).getEmpty())
                        .header("appToken", AuthTokenStore.getToken(AuthTokenStore.getAppTokenKey()).getEmpty())
                        .header("channel", getChannel())
                        .build()
                )
            }
            .build()
    }

    /**
     * Scalars is added first, so String replies are taken as plain text and other types fall
     * through to Gson.
     */
    private val retrofitInstance by lazy {
        Retrofit.Builder()
            .baseUrl(ApiH5.getH5Host())
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun getRetrofit(): Retrofit = retrofitInstance

    fun getChannel(): String = "official"

    /** Where the app was entered from, sent with logs. */
    fun getEntry(): String = "android"
}
