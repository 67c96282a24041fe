/*
 * Video background removal settings: request and polling addresses plus key and secret.
 */
package app.config

data class RemoveBgConfig(
    val video: VideoConfig
) {
    data class VideoConfig(
        val requestUrl: String,
        val pollingUrl: String,
        val apiKey: String,
        val apiSecret: String
    )
}
