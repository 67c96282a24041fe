package classification

import app.config.getConfigModule
import base.BaseApi
import com.lormeren.video.data.datasource.api.HttpClientHolder
import com.nordadex.kmp.image.totext.ImageToText

/**
 * The image classification service: ImageToText set up from the config module's
 * classification.image entry.
 */
class ClassificationApi : BaseApi() {
    val imageToText: ImageToText by lazy {
        val config = getConfigModule().classification.image
        ImageToText.Builder().apply {
            apiKey = config.apiKey
            apiSecret = config.apiSecret
            requestUrl = config.requestUrl
            httpClient = HttpClientHolder.getClient()
        }.build()
    }
}
