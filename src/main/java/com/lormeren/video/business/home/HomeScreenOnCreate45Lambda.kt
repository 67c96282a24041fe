/*
 * Suspending callback that calls recordLaunchPaywallShownToday on the screen's subStateHolder.
 */
package com.lormeren.video.business.home

class HomeScreenOnCreate45Lambda(
    private val screen: HomeScreen
) {
    suspend operator fun invoke() {
        screen.subStateHolder.recordLaunchPaywallShownToday()
    }
}
