/*
 * Screen-start action that configures the eraser screen's state with an argument builder holding
 * the feature id and source.
 */
package com.lormeren.video.business.eraser

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class EraserStartScreenAction(
    private val featureId: String?,
    private val dayuFrom: String?,
) : (ScreenConfig) -> Unit {
    override fun invoke(screen: ScreenConfig) {
        screen.configureState(EraserArgumentsBuilder(featureId, dayuFrom))
    }
}
