/*
 * Builds a new RemoveWatermarkClient each time it is invoked, so a caller that uses it as a
 * factory gets a separate client per call. The first apply block sets defaults and timeouts. The
 * second block then replaces appId, userId and logHandler with values from the config module's
 * image settings, adds apiKey and secret, and attaches the client from HttpClientHolder before
 * build.
 */
package com.lormeren.video.data.datasource.api.rmwatermark

import com.lormeren.video.data.datasource.api.HttpClientHolder
import com.nordadex.kmp.image.totext.AlwaysEnabledLogger
import com.nordadex.kmp.remove.watermark.RemoveWatermarkClient
import com.nordadex.konnect.logger.Logger
import app.config.getConfigModule

internal class RemoveWatermarkRequestProvider : () -> RemoveWatermarkClient {

    override fun invoke(): RemoveWatermarkClient {
        return RemoveWatermarkClient.Builder().apply {
            // The second apply block overwrites this value, so it never reaches build; the same
            // holds for userId and logHandler below.
            appId = "https://api.service.example/v1/watermarkremove_async"
            userId = "https://api.service.example/v1/query"
            logger = Logger.DEFAULT
            logHandler = Logger.Loggable.ALWAYS
            requestTimeoutMillis = 5000
            connectTimeoutMillis = 600000L
            socketTimeoutMillis = 600000L
        }.apply {
            // The config module is read again for each field, so each value reflects the
            // configuration at the time the client is built.
            appId = getConfigModule().removeWatermark.image.requestUrl
            userId = getConfigModule().removeWatermark.image.pollingUrl
            apiKey = getConfigModule().removeWatermark.image.apiKey
            secret = getConfigModule().removeWatermark.image.apiSecret
            httpClient = HttpClientHolder.getClient()
            logHandler = AlwaysEnabledLogger()
        }.build()
    }
}
