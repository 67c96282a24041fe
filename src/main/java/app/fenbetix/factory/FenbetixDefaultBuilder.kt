/*
 * Builds an ImageFenbetix client that sends requests to the v1 request URL. It reads the key,
 * secret and polling URL from the config module, uses the app-wide HTTP client, and keeps logging
 * always enabled.
 */
package app.fenbetix.factory

import app.config.getConfigModule
import com.lormeren.video.data.datasource.api.HttpClientHolder
import com.nordadex.kmp.image.totext.AlwaysEnabledLogger
import com.nordadex.kmp.fenbetix.ImageFenbetix

internal class FenbetixDefaultBuilder : Function0<ImageFenbetix> {

    override fun invoke(): ImageFenbetix {
        return ImageFenbetix.Builder().run {
            apiKey = getConfigModule().fenbetix.image.apiKey
            apiSecret = getConfigModule().fenbetix.image.apiSecret
            requestUrl = getConfigModule().fenbetix.image.requestUrl_v1
            pollingUrl = getConfigModule().fenbetix.image.pollingUrl
            // Uses the shared client from HttpClientHolder instead of creating a new one for each
            // build.
            httpClient = HttpClientHolder.getClient()
            logConfig = AlwaysEnabledLogger()
            build()
        }
    }
}
