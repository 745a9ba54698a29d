/*
 * Retrofit interface of form-encoded POST endpoints, each returning a Call that wraps the parsed
 * body in ApiResponse. Nothing is sent until the caller executes or enqueues the Call. Fixed paths
 * resolve against the Retrofit instance's base URL. The duration report and both heartbeat calls
 * instead take a full @Url, which defaults to the health host.
 */
package com.valmelor.sdk.plugin.base.internal

import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.plugin.base.GameConfigurations
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

internal interface HttpService {

    @FormUrlEncoded
    @POST("Auth/guideImageWhenExit")
    fun exitAdvertising(@FieldMap map: Map<String, String> = mapOf()): Call<ApiResponse<Advertising>>

    @FormUrlEncoded
    @POST("Personal/certify")
    fun authentication(
        @Field("name") name: String,
        @Field("card") id: String
    ): Call<ApiResponse<RealnameAuthResult>>

    @FormUrlEncoded
    @POST("Personal/certify_gov")
    fun officialAuthentication(
        @Field("name") name: String,
        @Field("card") id: String
    ): Call<ApiResponse<RealnameAuthResult>>

    @FormUrlEncoded
    @POST
    fun reportPlayDuration(
        @Url url: String = "https://health.sdk.example/Health/gameDuration",
        @Field("duration") duration: Int
    ): Call<ApiResponse<Void>>

    @FormUrlEncoded
    @POST("Personal/offline")
    fun reportOffline(@FieldMap map: Map<String, String> = mapOf()): Call<ApiResponse<Void>>

    @FormUrlEncoded
    @POST("Auth/game_config")
    fun loadGameConfigurations(@FieldMap map: Map<String, String> = mapOf()): Call<ApiResponse<GameConfigurations>>

    @FormUrlEncoded
    @POST
    fun heartbeat(
        @Url url: String = "https://health.sdk.example/Health/healthV4",
        @Field("duration") duration: Int
    ): Call<ApiResponse<HeartbeatResp>>

    @FormUrlEncoded
    @POST("Personal/hangout_8m")
    fun checkTrial(@Field("isstarttime") start: Int = 0): Call<ApiResponse<TrialStatus>>

    @FormUrlEncoded
    @POST
    fun heartbeatOfficial(
        @Url url: String = "https://health.sdk.example/Health/health_gov_v2",
        @Field("duration") duration: Int
    ): Call<ApiResponse<HeartbeatResp>>
}
