package com.lormeren.video.business.home

import com.nordadex.androidx.navigation.fragment.FragmentNavigator
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class HomeStartScreenConfig(
    val navController: FragmentNavigator,
    val skipIntro: Boolean
) : (ScreenConfig) -> Unit {
    /**
     * With a launch route, everything up to and including it is popped. With none, nothing is
     * popped, but the review argument is still attached.
     */
    override fun invoke(screenConfig: ScreenConfig) {
        navController.launchRoute()?.let { launchRoute ->
            screenConfig.popUpTo(launchRoute, HomePopUpToInclusive())
        }
        val reviewArgument = ShowGoogleReviewArgument(skipIntro)
        screenConfig.argument(reviewArgument)
    }
}
