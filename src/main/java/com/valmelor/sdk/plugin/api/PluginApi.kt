/*
 * Builds one shared Retrofit instance on first use and exposes a service interface created from
 * it. Requests pass through the signing interceptor and, in debug builds, a body logger. Responses
 * are converted by Gson first, then as scalars.
 */
package com.valmelor.sdk.plugin.api

import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import com.valmelor.sdk.util.Logger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object PluginApi {

    private const val BASE_URL = "https://api.sdkhost.example/"

    private val apiService: PluginApiService
            by lazy { retrofit.create(PluginApiService::class.java) }

    @JvmStatic
    fun service(): PluginApiService = apiService

    internal val retrofit: Retrofit
            by lazy {
                val okBuilder = OkHttpClient.Builder()
                    .addInterceptor(PluginHttpInterceptor())
                // The logger is added after the signing interceptor, so it sees and prints the
                // already signed and encoded request.
                if (Logger.debug()) {
                    val logging = HttpLoggingInterceptor()
                    logging.level = HttpLoggingInterceptor.Level.BODY
                    okBuilder.addInterceptor(logging)
                }
                Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(okBuilder.build())
                    .build()
            }

}
