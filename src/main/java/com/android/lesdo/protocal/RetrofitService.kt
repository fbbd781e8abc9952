/*
 * Builds one shared Retrofit client on first use and exposes four typed APIs made from it. Every
 * call through them goes to ServerConfig.webApiBaseUrl with the same OkHttp client,
 * LDConverterFactory and RxJava adapter. Callers reach it through getInstance().
 */
package com.android.lesdo.protocal

import com.android.lesdo.callback.ServerConfig
import com.android.lesdo.net.LDHttpLoggingInterceptor
import com.android.lesdo.response.LDConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

/**
 * The app's typed server APIs, built like Service.initRetrofit: ServerConfig.webApiBaseUrl, the
 * protocol converters and RxJava call adapters.
 */
class RetrofitService private constructor() {

    val retrofit: Retrofit

    val api: LesdoAPI
    val liveAPI: LiveAPI
    val socialAPI: SocialAPI
    val gradeAPI: GradeAPI

    init {
        val logging = LDHttpLoggingInterceptor()
        logging.setLevel(LDHttpLoggingInterceptor.Level.NONE)
        // RxJavaCallAdapterFactory.create() returns Observables that run the HTTP call on the
        // subscribing thread, which is why callers add subscribeOn(Schedulers.io()).
        retrofit = Retrofit.Builder()
                .client(OkHttpClient.Builder().addInterceptor(logging).build())
                .baseUrl(ServerConfig.webApiBaseUrl)
                .addConverterFactory(LDConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
        // The interfaces only declare endpoints; each proxy made here sends its calls through the
        // client and converters configured above.
        api = retrofit.create(LesdoAPI::class.java)
        liveAPI = retrofit.create(LiveAPI::class.java)
        socialAPI = retrofit.create(SocialAPI::class.java)
        gradeAPI = retrofit.create(GradeAPI::class.java)
    }

    companion object {
        /**
         * Without this JVM name the property getter would also be called getInstance() and clash
         * with the function below; lazy builds the instance once, synchronized, on first access.
         */
        @get:JvmName("instance")
        val instance: RetrofitService by lazy { RetrofitService() }

        fun getInstance(): RetrofitService = instance
    }
}
