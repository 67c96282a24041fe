/*
 * Applies one of four configuration lambdas chosen by typeKey to an untyped argument. Key 0 writes
 * fixed generation settings into a JSON builder. Key 1 sets endpoints and credentials on an image
 * config builder. Key 2 only checks that the argument is an Int. Any other key writes the media
 * data type. An argument of the wrong type for its key throws ClassCastException.
 */
package app.cylaro

import app.config.ImageConfigFactory
import kotlinx.serialization.json.put as putNumber
import kotlinx.serialization.json.put as putString
import kotlinx.serialization.json.JsonObjectBuilder

internal class ConfigBlockDispatcher(
    private val typeKey: Int,
): Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when(typeKey) {
            0 -> {
                (p1 as JsonObjectBuilder).run {
                    putString("rsp_media_type", "url")
                    putNumber("save_photo_format", 1)
                    putNumber("custom_size_flag", 1)
                    putNumber("create_value", 100)
                    putNumber("resemblance_value", 100)
                    putNumber("hdr_value", 0)
                    putNumber("detail_mode", 0)
                    putString("algorithm_version", "v3")
                    putNumber("guidance_value", 120)
                    putNumber("mode", 2)
                }
            }
            1 -> (p1 as ImageConfigFactory.Builder).run {
                maskUrlV1 = "https://v2.lab.example/v1/fenbetix-mask"
                maskUrlV2 = "https://v2.lab.example/v2/fenbetix-mask"
                queryUrl = "https://v2.lab.example/v1/query"
                appKey = "YOUR_APP_KEY"
                appSecret = "YOUR_APP_SECRET"
            }
            2 -> {
                // This is only a cast. It throws if p1 is not an Int and otherwise has no effect.
                p1 as Int
            }
            else -> (p1 as JsonObjectBuilder).run {
                // ClassificationConfigDispatcher reaches this with key 3, as does any other
                // unmatched key.
                putString("media_data_type", "MP4")
            }
        }
    }
}
