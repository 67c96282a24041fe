package com.lormeren.video.business.editor

import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.home.HomeStartScreenConfig
import androidx.lifecycle.viewModelScope
import com.lormeren.video.business.review.GoogleReviewStateHolder
import kotlinx.coroutines.launch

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

/**
 * Opens home after the review step in the review holder's scope, not the screen's lifecycle, so
 * leaving the screen does not cancel it.
 */
fun VideoStudioScreen.launchOpenHomeAfterReview() {
    (homeState.value as GoogleReviewStateHolder).viewModelScope.launch { openHomeAfterReview() }
}
