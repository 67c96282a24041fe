package com.lormeren.video.business.cutout.image

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

/**
 * Opens the cutout screen: runs [init] on the config, then writes the feature id and the source
 * under the keys CutoutRoute declares (a null value stays absent).
 */
internal class StartScreenAction(
    private val init: (ScreenConfig) -> Unit,
    private val featureId: String?,
    private val dayuFrom: String?,
) : (ScreenConfig) -> Unit {
    override fun invoke(config: ScreenConfig) {
        init(config)
        config.configureState {
            putEncodedString("feature_id", featureId)
            putEncodedString("dayu_from", dayuFrom)
        }
    }
}
