/*
 * Retrofit interface with two suspend calls: a form-encoded login with email and password, and a
 * subscription lookup authenticated by the Authorization header value passed in.
 */
package com.solsabex.vpn.net

import retrofit2.http.FormUrlEncoded
import retrofit2.http.Field
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface XboardApi {
    @FormUrlEncoded
    @POST("api/v1/passport/auth/login")
    suspend fun login(
        @Field("email") email: String,
        @Field("password") password: String,
    ): ApiResponse<LoginData>

    @GET("api/v1/user/getSubscribe")
    suspend fun getSubscribe(
        @Header("Authorization") authData: String,
    ): ApiResponse<SubscribeData>
}
