package com.nordadex.kmp.remove.watermark

import com.nordadex.konnect.logger.Logger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout

abstract class RemoveWatermarkBaseBuilder<T> {

    var appId: String? = null
    var userId: String? = null
    var logger: Logger.DefaultLogger? = null
    var logHandler: Logger.Loggable? = null
    lateinit var apiKey: String
    lateinit var secret: String
    lateinit var httpClient: HttpClient
    var requestTimeoutMillis = 0L
    var connectTimeoutMillis = 0L
    var socketTimeoutMillis = 0L

    @Suppress("UNCHECKED_CAST")
    fun build(): T {
        // apiKey, secret and the two URLs are required; logging stays optional.
        if (!::apiKey.isInitialized) {
            throw IllegalStateException("Video enhance ppi key must be set.")
        }

        if (!::secret.isInitialized) {
            throw IllegalStateException("Video enhance secret must be set.")
        }

        // A caller-supplied client is used as-is, so the timeout fields only affect the default
        // client.
        if (!::httpClient.isInitialized) {
            httpClient = HttpClient {
                install(HttpTimeout) {
                    requestTimeoutMillis = this@RemoveWatermarkBaseBuilder.requestTimeoutMillis
                    socketTimeoutMillis = this@RemoveWatermarkBaseBuilder.socketTimeoutMillis
                    connectTimeoutMillis = this@RemoveWatermarkBaseBuilder.connectTimeoutMillis
                }
            }
        }

        // appId holds the request URL and userId the polling URL. Without a logger the default
        // one is used, and without a loggable every line is written.
        val client = RemoveWatermarkClient(
            apiKey = apiKey,
            apiSecret = secret,
            requestUrl = checkNotNull(appId) { "Remove watermark request url must be set." },
            pollingUrl = checkNotNull(userId) { "Remove watermark polling url must be set." },
            httpClient = httpClient,
            logger = logger ?: Logger.DEFAULT,
            loggable = logHandler ?: Logger.Loggable.ALWAYS
        )

        // The cast is unchecked, so T must be RemoveWatermarkClient or a supertype, or a
        // ClassCastException surfaces at the caller.
        return client as T
    }

}
