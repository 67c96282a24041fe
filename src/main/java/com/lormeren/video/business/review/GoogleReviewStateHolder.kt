/*
 * Counts shares and decides whether the review prompt may be shown. increaseShareTimes reads the
 * persisted count from the datastore flow, adds one, mirrors the result into in-memory state, then
 * saves it through the repository. isNeedShowGoogleReview takes the larger of the persisted and
 * in-memory counts, reads the last show time, and combines the two into one yes-or-no answer.
 */
package com.lormeren.video.business.review

import com.lormeren.video.data.datasource.preferences.GoogleReviewKeys
import com.lormeren.video.data.repository.GoogleReviewRepository
import com.nordadex.androidx.data.preferences.getFlow
import com.nordadex.androidx.data.preferences.observeLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import app.viewmodel.KoinViewModel

/**
 * Tracks the number of shares to decide when the Google review prompt can be shown.
 */
class GoogleReviewStateHolder(
    private val googleReviewRepository: GoogleReviewRepository
) : KoinViewModel() {
    val reviewRepository: GoogleReviewRepository get() = googleReviewRepository

    /**
     * Holds the last count set by increaseShareTimes, so a check right after an increment does not
     * rely on the datastore alone.
     */
    private val shareTimesState = MutableStateFlow(0)
    /**
     * Cold flow of the persisted share count, defaulting to 0. Each first() call reads the current
     * stored value.
     */
    private val shareTimesFlow = googleReviewRepository.googleReviewPreferences.dataStore.getFlow(GoogleReviewKeys.showShareTimes, 0)

    suspend fun increaseShareTimes() {
        // The new count is built from the stored value, not from shareTimesState.
        val newShareTimes = shareTimesFlow.first() + 1
        shareTimesState.value = newShareTimes
        googleReviewRepository.saveRequestCount(newShareTimes)
    }

    /**
     * 需要去谷歌审核
     * 0/3/6/9 次分享
     * 距离上一次弹出时间大于2个月
     */
    suspend fun isNeedShowGoogleReview(): Boolean {
        // Taking the maximum means the check never uses a count below the one most recently set in
        // memory.
        val shareTimes = maxOf(shareTimesFlow.first(), shareTimesState.value)
        val currentTimeMillis = System.currentTimeMillis()
        val lastShowTimeString = googleReviewRepository.googleReviewPreferences.dataStore.observeLong(GoogleReviewKeys.lastShowGoogleReviewTime).first()
        val lastShowTimeMillis = lastShowTimeString
        // 60 days in milliseconds
        val distanceMoreThan2Month = currentTimeMillis - lastShowTimeMillis > 5184000000L

        // Example: with 6 shares and a last show 70 days ago, the result is true. With 7 or 12
        // shares, or only 30 days since the last show, it is false. Only counts of 0, 3, 6 or 9
        // can pass.
        return if (!distanceMoreThan2Month || shareTimes > 9 || shareTimes % 3 != 0) {
            false
        } else {
            true
        }
    }
}
