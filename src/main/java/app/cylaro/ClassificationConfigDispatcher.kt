/*
 * Runs one of several configuration lambdas chosen by typeKey. Key 0 nests two JSON objects built
 * by ConfigBlockDispatcher. Key 1 sets the model endpoint and app credentials on a classification
 * config builder. Any other key only casts its argument. Each branch casts p1 to its own type, so
 * an argument of the wrong kind throws ClassCastException.
 */
package app.cylaro

import app.config.ClassificationConfigFactory
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig
import kotlinx.serialization.json.putJsonObject as putObject
import kotlinx.serialization.json.JsonObjectBuilder

internal class ClassificationConfigDispatcher(
    private val typeKey: Int
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        when (typeKey) {
            0 -> {
                (p1 as JsonObjectBuilder).run {
                    // "parameter" gets the fixed generation settings and "media_profiles" the MP4 type.
                    putObject(
                        "parameter",
                        ConfigBlockDispatcher(0)
                    )
                    // ConfigBlockDispatcher has no branch for key 3, so this block takes that
                    // class's else branch.
                    putObject(
                        "media_profiles",
                        ConfigBlockDispatcher(3)
                    )
                }
            }
            // The builder is changed in place, and nothing is returned.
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
