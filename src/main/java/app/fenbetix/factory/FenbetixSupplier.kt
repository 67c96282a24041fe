package app.fenbetix.factory

import com.lormeren.video.business.save.SharePlatform
import com.lormeren.video.cloud.fenbetix.HttpClientConfigurer
import com.lormeren.video.cloud.fenbetix.ImageFenbetix
import com.lormeren.video.cloud.fenbetix.FenbetixDebugFlag
import com.lormeren.video.data.datasource.api.HttpClientHolder
import io.ktor.client.HttpClient
import logging.LoggerProvider

/**
 * Type 0 returns an ImageFenbetix, type 1 the share platforms, and any other value the string
 * "createTask". Callers must cast the result.
 */
internal class FenbetixSupplier(
    private val type: Int,
): Function0<Any> {

    override fun invoke(): Any {
        return when(type) {
            0 -> {
                ImageFenbetix.FenbetixConfig().run {
                    apiKey = "YOUR_API_KEY"
                    apiSecret = "YOUR_API_SECRET"
                    // The system properties fenbetix.request.url and fenbetix.polling.url, else the service's own.
                    requestUrl = System.getProperty("fenbetix.request.url", "https://api.service.example/api/v1/image/ai-fenbetix")
                    pollingUrl = System.getProperty("fenbetix.polling.url", "https://api.service.example/api/v1/image/ai-fenbetix/query")
                    httpClient = HttpClientHolder.getClient()
                    logger = LoggerProvider.getLogger()
                    logConfig = FenbetixDebugFlag()
                    // Credentials are checked before the client fallback, so a missing one throws
                    // before any HttpClient is built.
                    if (apiKey == null) {
                        throw IllegalStateException("Image fenbetix ppi key must be set.")
                    }
                    if (apiSecret == null) {
                        throw IllegalStateException("Image fenbetix secret must be set.")
                    }
                    // Fall back to a freshly configured client when none was supplied
                    if (httpClient == null) {
                        // The fallback client is configured from this builder.
                        httpClient = HttpClient(HttpClientConfigurer(this))
                    }
                    // Because of the fallback above, httpClient is never null here.
                    ImageFenbetix(apiKey!!, apiSecret!!, requestUrl!!, pollingUrl!!, httpClient!!, logger, logConfig)
                }
            }
            // The same platforms SubscriptionStateHolder.sharePlatforms lists.
            1 -> arrayListOf(SharePlatform.INS, SharePlatform.FACEBOOK, SharePlatform.TWITTER, SharePlatform.WHATSAPP)
            else -> "createTask"
        }
    }

}
