/*
 * Watermark removal settings for images and videos; the two nested types have the same fields but
 * are distinct types, so they never compare equal.
 */
package app.config

data class RemoveWatermarkConfig(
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
