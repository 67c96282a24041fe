/*
 * Configures a screen by first running the given init callback on the ScreenConfig, then
 * registering a state block that runs HomeTrackingLambda with this route and argument.
 */
package com.lormeren.video.business.preview

import com.lormeren.video.business.home.HomeTrackingLambda
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

internal class StartScreenAction(
    private val init: EmptyScreenInit,
    private val route: String,
    private val argument: String
) : Function1<ScreenConfig, Unit> {
    override fun invoke(config: ScreenConfig) {
        init.invoke(config)
        config.state { HomeTrackingLambda(1, route, argument).invoke(this) }
    }
}
