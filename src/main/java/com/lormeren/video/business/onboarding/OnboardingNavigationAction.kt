/*
 * Hands the navigator's current dialogs, when there are any, to the ScreenConfig as a node with
 * ParameterConfigurer(1); with null dialogs the config is left untouched.
 */
package com.lormeren.video.business.onboarding

import app.cylaro.ParameterConfigurer
import com.nordadex.androidx.navigation.fragment.FragmentNavigator
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class OnboardingNavigationAction(
    @JvmField
    val navigator: FragmentNavigator,
) : Function1<ScreenConfig, Unit> {
    override fun invoke(screenConfig: ScreenConfig) {
        val currentDialogs = navigator.currentDialogs()
        if (currentDialogs != null) {
            screenConfig.setNode(currentDialogs, ParameterConfigurer(1))
        }
    }
}
