package app.fenbetix.factory

import app.config.getConfigModule
import com.lormeren.video.data.datasource.api.HttpClientHolder
import com.nordadex.kmp.image.totext.AlwaysEnabledLogger
import com.nordadex.kmp.fenbetix.ImageFenbetix

/**
 * Each call reads the config again and builds a new instance. Requests go to processUrl.
 */
internal class FenbetixDefaultBuilder : Function0<ImageFenbetix> {

    override fun invoke(): ImageFenbetix {
        return ImageFenbetix.Builder().run {
            apiKey = getConfigModule().aiServices.fenbetix.apiKey
            apiSecret = getConfigModule().aiServices.fenbetix.apiSecret
            requestUrl = getConfigModule().aiServices.fenbetix.processUrl
            pollingUrl = getConfigModule().aiServices.fenbetix.pollingUrl
            httpClient = HttpClientHolder.client()
            logConfig = AlwaysEnabledLogger()
            build()
        }
    }
}
