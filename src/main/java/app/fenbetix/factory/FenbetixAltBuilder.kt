/*
 * Builds an ImageFenbetix client from the shared config module. It differs from
 * FenbetixDefaultBuilder only in taking its request URL from requestUrl_v2. The key, secret,
 * polling URL, shared HTTP client and always-on logger are set the same way.
 */
package app.fenbetix.factory

import app.config.getConfigModule
import com.lormeren.video.data.datasource.api.HttpClientHolder
import com.nordadex.kmp.image.totext.AlwaysEnabledLogger
import com.nordadex.kmp.fenbetix.ImageFenbetix

/**
 * Same as FenbetixDefaultBuilder, except requests go to altProcessUrl. Polling still uses
 * pollingUrl.
 */
internal class FenbetixAltBuilder : Function0<ImageFenbetix> {

    /**
     * Each invoke creates a new builder and reads every value from the config module at that
     * moment.
     */
    override fun invoke(): ImageFenbetix {
        return ImageFenbetix.Builder().run {
            apiKey = getConfigModule().fenbetix.image.apiKey
            apiSecret = getConfigModule().fenbetix.image.apiSecret
            requestUrl = getConfigModule().fenbetix.image.requestUrl_v2
            pollingUrl = getConfigModule().fenbetix.image.pollingUrl
            httpClient = HttpClientHolder.getClient()
            logConfig = AlwaysEnabledLogger()
            build()
        }
    }
}
