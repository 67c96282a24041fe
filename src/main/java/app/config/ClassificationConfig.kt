/*
 * Holds the key, secret and request address for image classification calls.
 */
package app.config

data class ClassificationConfig(
    val image: ImageClassificationConfig
) {
    data class ImageClassificationConfig(
        val apiKey: String,
        val apiSecret: String,
        val requestUrl: String
    )
}
