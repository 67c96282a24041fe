/*
 * Clears the review prompt's stored share count and reset time once that reset time has passed.
 * onLoadInitialData launches the check on Dispatchers.IO in AppContextHolder.scope and returns
 * without waiting for it; both save methods write straight to the preferences DataStore.
 */
package com.lormeren.video.data.repository

import appcontext.AppContextHolder
import com.lormeren.video.data.datasource.preferences.GoogleReviewKeys
import com.lormeren.video.data.datasource.preferences.GoogleReviewPreferences
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.androidx.data.preferences.saveLong
import com.nordadex.androidx.data.preferences.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GoogleReviewRepository(
    val googleReviewPreferences: GoogleReviewPreferences
) : BaseRepository("google_review_repository", 1) {

    override suspend fun onLoadInitialData() {
        super.onLoadInitialData()
        AppContextHolder.scope.launch(Dispatchers.IO) {
            val resetTime = googleReviewPreferences.getShowGoogleReviewResetTime()
            // Zero means no reset time is stored, so it is skipped; a stored 1000 with the clock
            // at 2000 passes, and saving 0 afterwards stops the reset from firing again.
            if (resetTime < System.currentTimeMillis() && resetTime != 0L) {
                // 如果满足重制条件就会重置
                saveRequestCount(0)
                saveTimestamp(0)
            }
        }
    }

    suspend fun saveTimestamp(timestamp: Long) {
        googleReviewPreferences.dataStore.saveLong(
            GoogleReviewKeys.showGoogleReviewResetTime,
            timestamp
        )
    }

    suspend fun saveRequestCount(count: Int) {
        googleReviewPreferences.dataStore.setValue(
            GoogleReviewKeys.showShareTimes,
            count
        )
    }

}
