// Stand-in for the host SDK's HTTP client: Retrofit + Gson on the host's API, signing each form POST with the host login.
package com.valmelor.sdk.internal.http

import com.valmelor.sdk.HostStandIn
import okhttp3.FormBody
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

private val retrofit: Retrofit by lazy {
    val client = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request()
        val body = request.body()
        if (request.method() != "POST" || body !is FormBody) return@addInterceptor chain.proceed(request)
        val form = FormBody.Builder()
        val names = (0 until body.size()).map { body.name(it) }
        for (i in 0 until body.size()) form.addEncoded(body.encodedName(i), body.encodedValue(i))
        mapOf("userid" to (HostStandIn.userId ?: ""), "sessionid" to (HostStandIn.sessionId ?: ""), "appid" to HostStandIn.appId.toString())
            .forEach { (name, value) -> if (name !in names) form.add(name, value) }
        chain.proceed(request.newBuilder().post(form.build()).build())
    }.build()
    Retrofit.Builder()
        .baseUrl("https://api.host.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()
}

fun <T> createHttpService(cls: Class<T>): T = retrofit.create(cls)
