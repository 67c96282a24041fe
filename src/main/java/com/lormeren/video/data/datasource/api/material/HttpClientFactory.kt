package com.lormeren.video.data.datasource.api.material

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * The HTTP client of the material gateway requests.
 */
object HttpClientFactory {
    fun createClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
}
