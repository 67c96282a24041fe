/*
 * Configures a screen by running AnalyticsEventLambda, built from imagePath and kind 1, on the
 * receiver of configureState.
 */
package com.lormeren.video.business.enhance.guide

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class GuideStartScreenAction(
    private val imagePath: String
) : (ScreenConfig) -> Unit {
    override fun invoke(it: ScreenConfig) {
        it.configureState {
            com.lormeren.video.business.rmbg.AnalyticsEventLambda(
                imagePath,
                1
            ).invoke(this)
        }
    }
}
