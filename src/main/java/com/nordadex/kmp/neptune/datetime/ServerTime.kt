/*
 * Fetches the current time from an HTTP time service and returns it in seconds or milliseconds, or
 * 0 on any failure. The companion object is itself a ServerTime on a shared client with timeouts
 * and JSON support, so ServerTime.getTimestamp works without an instance.
 */
package com.nordadex.kmp.neptune.datetime

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * 服务端时间
 */
open class ServerTime(client: HttpClient) {

    private val client = client

    /**
     * 获取服务端时间戳，失败时返回 0
     */
    suspend fun getTimestamp(unit: TimeUnit): Long =
        try {
            // The URL comes from the time.service.url system property and falls back to the
            // built-in default.
            val url = System.getProperty("time.service.url", "https://api.time-service.example/time")
            val response = client.request(url) {
                method = HttpMethod.Get
            }
            val jsonObject: JsonObject = Json.decodeFromString(JsonObject.serializer(), response.body<String>())
            // A missing key or a non-integer value throws, and the catch turns that into 0.
            jsonObject.getValue("timestamp").jsonPrimitive.long
                .let { ts ->
                    when (unit) {
                        TimeUnit.SECOND -> ts
                        // The service value is taken as seconds, so 5 becomes 5000.
                        TimeUnit.MILLISECOND -> ts * 1000L
                    }
                }
        } catch (e: Exception) {
            0L
        }

    companion object : ServerTime(
        HttpClient {
            install(HttpTimeout) {
                connectTimeoutMillis = 5000L

                // 10 * 60 * 1000 ms is ten minutes.
                requestTimeoutMillis = 10 * 60 * 1000L
                socketTimeoutMillis = 10 * 60 * 1000L
            }
            install(ContentNegotiation) {
                json()
            }
        }
    )

    class Builder
}
