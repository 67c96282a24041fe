/*
 * Supplies a no-argument action per kind: kind 0 reads the "dayu_from" string argument of a
 * VideoEnhanceScreen, and any other kind opens the terms-of-service web page from an
 * OnboardingScreen and returns Unit.
 */
package com.lormeren.video.business.enhance.video

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.onboarding.OnboardingScreen
import com.lormeren.video.business.web.navigateToWeb
import com.nordadex.androidx.core.extension.getStringOrNull

class LaunchActionSupplier(
    private val screen: BasicScreen,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val screen = screen as VideoEnhanceScreen
                // requireArguments throws if the screen was created without arguments, so this
                // action must only run on a screen that has them.
                val arguments = screen.requireArguments()
                return arguments.getStringOrNull("dayu_from")
            }
            else -> {
                val navController = (screen as OnboardingScreen).navController
                navController.navigateToWeb(
                    "https://app.example/tools/legal/terms-of-service"
                )
                return Unit
            }
        }
    }
}
