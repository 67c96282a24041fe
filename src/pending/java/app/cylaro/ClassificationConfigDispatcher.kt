package app.cylaro

import app.config.ClassificationConfigFactory
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig
import kotlinx.serialization.json.putJsonObject as putObject
import kotlinx.serialization.json.JsonObjectBuilder

/**
 * The value of typeKey decides the cast of p1. The else branch only casts to ScreenConfig.
 */
internal class ClassificationConfigDispatcher(
    private val typeKey: Int
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        when (typeKey) {
            0 -> {
                (p1 as JsonObjectBuilder).run {
                    // Both nested objects are filled by configurers built with type 0.
                    putObject(
                        "parameter",
                        ImageRestorationConfigurer(0)
                    )
                    putObject(
                        "media_profiles",
                        HdVideoConfigurer(0)
                    )
                }
            }
            1 -> {
                (p1 as ClassificationConfigFactory.Builder).run {
                    modelUrl = "https://v2.lab.example/v1/image-classification"
                    appKey = "YOUR_APP_KEY"
                    appSecret = "YOUR_APP_SECRET"
                }
            }
            else -> (p1 as ScreenConfig)
        }
    }
}
