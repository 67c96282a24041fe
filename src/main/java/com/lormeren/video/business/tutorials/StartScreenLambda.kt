/*
 * Screen setup block that applies an AnalyticsEventLambda, built with the given route, to the
 * screen's state scope.
 */
package com.lormeren.video.business.tutorials

import com.lormeren.video.business.rmbg.AnalyticsEventLambda
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class StartScreenLambda(private val screenRoute: String) : (ScreenConfig) -> Unit {

    override fun invoke(config: ScreenConfig) {
        config.state { AnalyticsEventLambda(screenRoute, 1).invoke(this) }
    }

}
