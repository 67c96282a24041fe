/*
 * Image settings with two request address variants, one polling address and credentials.
 */
package app.config

data class FenbetixConfig(
    val image: ImageConfig
) {
    data class ImageConfig(
        val requestUrl_v1: String,
        val requestUrl_v2: String,
        val pollingUrl: String,
        val apiKey: String,
        val apiSecret: String
    )
}
