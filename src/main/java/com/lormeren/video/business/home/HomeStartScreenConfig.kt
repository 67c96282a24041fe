package com.lormeren.video.business.home

import com.nordadex.androidx.navigation.fragment.FragmentNavigator
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class HomeStartScreenConfig(
    val navController: FragmentNavigator,
    val skipIntro: Boolean
) : (ScreenConfig) -> Unit {
    /**
     * With a current route (the launching screen), everything up to and including it is popped.
     * With none, nothing is popped, but the review argument is still attached.
     */
    override fun invoke(screenConfig: ScreenConfig) {
        navController.currentPath?.let { launchRoute ->
            screenConfig.setNode(launchRoute, HomePopUpToInclusive())
        }
        val reviewArgument = ShowGoogleReviewArgument(skipIntro)
        screenConfig.state(reviewArgument)
    }
}
