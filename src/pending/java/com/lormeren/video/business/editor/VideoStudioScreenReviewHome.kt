package com.lormeren.video.business.editor

import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.home.HomeStartScreenConfig
import com.lormeren.video.business.review.GoogleReviewStateHolder

internal suspend fun VideoStudioScreen.openHomeAfterReview() {
    (homeState.value as GoogleReviewStateHolder).increaseShareTimes()
    // The share count is raised first, so this share counts toward whether the review prompt
    // shows.
    navController.openScreenWithCallback(
        HomeScreen,
        HomeStartScreenConfig(
            navController,
            (homeState.value as GoogleReviewStateHolder).isNeedShowGoogleReview()
        )
    )
}
