package com.lormeren.video.business.tutorials

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

/**
 * Opens the tutorials on the given feature's tab; a null id leaves "feature_id" out, so the first
 * tab shows.
 */
class TutorialsScreenInit(private val featureId: String?) : (ScreenConfig) -> Unit {
    override fun invoke(config: ScreenConfig) {
        config.state {
            if (featureId != null) {
                putEncodedString("feature_id", featureId)
            }
        }
    }
}
