/*
 * For kind 0, it casts the argument to HttpConfig and gives the request, connect and socket
 * timeouts one shared value. It also sets a fixed User-Agent header.
 */
package com.lormeren.video

import httpconfig.HttpConfig

class HttpClientConfigurator(private val kind: Int) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        when (kind) {
            0 -> {
                // 600_000 ms is 10 minutes, and this one value is used for all three timeouts.
                val timeout = 600_000L
                val config = it as HttpConfig
                config.requestTimeoutMillis = timeout
                config.connectTimeoutMillis = timeout
                config.socketTimeoutMillis = timeout
                config.headers = mapOf("User-Agent" to "AirVid-Android/2.2.3")
            }
            else -> {
                val timeMillis = it as Long
            }
        }
    }
}
