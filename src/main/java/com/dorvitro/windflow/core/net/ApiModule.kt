/*
 * Builds the network stack that Dagger hands out: an OkHttp client that logs each call and adds an
 * Authorization header, a Retrofit instance on top of it that reads and writes JSON with
 * kotlinx.serialization, and one Retrofit proxy per API interface. Dagger chains the providers as
 * okHttp, then retrofit, then each API provider, so every API shares the same header and parsing
 * rules. None of the providers is scoped, so each injection builds a fresh object.
 */
package com.dorvitro.windflow.core.net

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.dorvitro.windflow.core.net.api.ChatApi
import com.dorvitro.windflow.core.net.api.LoginApi
import com.dorvitro.windflow.core.net.api.LotApi
import com.dorvitro.windflow.core.net.api.OrderApi
import com.dorvitro.windflow.core.net.api.SystemApi
import com.dorvitro.windflow.core.net.api.UserApi
import com.dorvitro.windflow.utils.AccountUtil
import dagger.Module
import dagger.Provides
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit

@Module
object ApiModule {
    // Replies may carry keys that a model does not declare.
    private val json = Json { ignoreUnknownKeys = true }

    @Provides
    fun okHttp(): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        // BASIC logs only the request and response lines, with no headers or bodies, so the
        // Authorization value does not appear in the log.
        logging.level = HttpLoggingInterceptor.Level.BASIC

        // Application interceptors run in the order they are added, so the logger sees each
        // request before the token header is attached.
        return OkHttpClient.Builder().addInterceptor(logging).addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                // Attach the account token to every request
                val request = chain.request()
                val builder = request.newBuilder()
                // The token is read on every request rather than once when the client is built;
                // addHeader appends, so a request that already has this header sends both.
                builder.addHeader("Authorization", AccountUtil.token)
                return chain.proceed(builder.build())
            }
        })
            .build()
    }

    @OptIn(ExperimentalSerializationApi::class)
    @Provides
    fun retrofit(
        okHttpClient: OkHttpClient,
    ): Retrofit {
        val mediaType = "application/json".toMediaType()
        val converter: Converter.Factory =
            json.asConverterFactory(mediaType)
        // Retrofit needs a base URL even though every API method here uses an absolute URL, and an
        // absolute URL in an annotation takes the place of this base.
        return Retrofit.Builder().client(okHttpClient).addConverterFactory(converter)
            .baseUrl("https://api.service.example").build()
    }

    @Provides
    fun systemApi(retrofit: Retrofit): SystemApi = retrofit.create(SystemApi::class.java)

    @Provides
    fun loginApi(retrofit: Retrofit): LoginApi = retrofit.create(LoginApi::class.java)

    @Provides
    fun userApi(retrofit: Retrofit): UserApi = retrofit.create(UserApi::class.java)

    @Provides
    fun lotApi(retrofit: Retrofit): LotApi = retrofit.create(LotApi::class.java)

    @Provides
    fun chatApi(retrofit: Retrofit): ChatApi = retrofit.create(ChatApi::class.java)

    @Provides
    fun orderApi(retrofit: Retrofit): OrderApi = retrofit.create(OrderApi::class.java)
}
