/*
 * Groups endpoint and credential settings for image and video enhancement, each with a request
 * address and a separate polling address.
 */
package app.config

data class EnhanceConfig(
    val image: ImageConfig,
    val video: VideoConfig
) {
    data class ImageConfig(
        val requestUrl: String,
        val pollingUrl: String,
        val apiKey: String,
        val apiSecret: String
    )

    data class VideoConfig(
        val requestUrl: String,
        val pollingUrl: String,
        val apiKey: String,
        val apiSecret: String
    )
}
