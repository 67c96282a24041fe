package com.renvozo.lib.videocache3.http

import okhttp3.OkHttpClient

/**
 * The OkHttp client the video cache shares for its own requests, made on first use with these
 * timeouts (milliseconds).
 */
object HttpClientHolder {
    @Volatile
    var client: OkHttpClient? = null

    var connectTimeout: Long = 20_000L

    var readTimeout: Long = 10_000L

    /** Set once the shared client has been made. */
    var clientCreated = false
}
