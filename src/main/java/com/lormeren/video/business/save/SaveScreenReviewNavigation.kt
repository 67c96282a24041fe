/*
 * Opens the home screen after counting this exit as a share. The share count rises before the
 * review check, so this visit counts, and the resulting decision is handed to home inside
 * HomeStartScreenConfig together with the nav controller.
 */
package com.lormeren.video.business.save

import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.home.HomeStartScreenConfig

internal class SaveScreenReviewNavigation(private val screen: SaveScreen) {
    suspend operator fun invoke() {
        screen.reviewState.increaseShareTimes()
        val isNeedShowGoogleReview = screen.reviewState.isNeedShowGoogleReview()
        val navController = screen.navController
        navController.openScreenWithCallback(
            HomeScreen,
            HomeStartScreenConfig(
                navController,
                isNeedShowGoogleReview
            )
        )
    }
}
