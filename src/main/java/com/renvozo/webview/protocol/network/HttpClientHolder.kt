/*
 * Singleton holding a map from string keys to coroutine Jobs; its initializer builds an OkHttp
 * client with a 2 second connect timeout and 4 second write and read timeouts.
 */
package com.renvozo.webview.protocol.network

import kotlinx.coroutines.Job
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object HttpClientHolder {

    val clientCache = HashMap<String, Job>()

    init {
        val okHttpBuilder = OkHttpClient.Builder()
        okHttpBuilder.connectTimeout(2000, TimeUnit.MILLISECONDS)
        okHttpBuilder.writeTimeout(4000, TimeUnit.MILLISECONDS)
        okHttpBuilder.readTimeout(4000, TimeUnit.MILLISECONDS)

        okHttpBuilder.build()
    }

}
