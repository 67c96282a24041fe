package com.lormeren.video.business.review

import com.lormeren.video.data.datasource.preferences.GoogleReviewKeys
import com.nordadex.androidx.data.preferences.saveLong

/**
 * Stores the given time under GoogleReviewKeys.lastShowGoogleReviewTime and suspends while the DataStore write
 * runs.
 */
suspend fun GoogleReviewStateHolder.setLastShowGoogleReviewTime(time: Long) {
    reviewRepository.googleReviewPreferences.dataStore.saveLong(
        GoogleReviewKeys.lastShowGoogleReviewTime,
        time
    )
}
