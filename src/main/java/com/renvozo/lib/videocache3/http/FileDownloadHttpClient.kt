/*
 * Holds one shared OkHttp client for downloads; newCall2 hands each request to it and returns a
 * Call that the caller still has to run.
 */
package com.renvozo.lib.videocache3.http

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import java.util.concurrent.TimeUnit

object FileDownloadHttpClient {

    /**
     * Built on the first newCall2. Redirects are not followed, so 3xx responses reach the caller
     * unchanged.
     */
    private val httpClient = lazy {
        OkHttpClient.Builder()
            .followRedirects(false)
            .followSslRedirects(false)
            .protocols(listOf(Protocol.HTTP_1_1, Protocol.HTTP_2))
            .readTimeout(5000, TimeUnit.MILLISECONDS)
            .connectTimeout(3000, TimeUnit.MILLISECONDS)
            .writeTimeout(5000, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    fun newCall2(request: Request): Call {
        return httpClient.value.newCall(request)
    }
}
