/*
 * Reads the stored Google review reset time from its own DataStore, which is resolved through the
 * GoogleReviewKeys delegate.
 */
package com.lormeren.video.data.datasource.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import base.BaseApi
import com.nordadex.androidx.data.preferences.optionValue

/**
 *  控制谷歌review显示的频率间隔
 */
class GoogleReviewPreferences(context: Context): BaseApi() {

    val dataStore: DataStore<Preferences> = GoogleReviewKeys.googleReviewStore.getValue(
        context,
        GoogleReviewKeys.preferencesDelegates[0]
    )

    /**
     * If no reset time has been stored, optionValue gives null and 0 is returned, so a fresh
     * install reads as zero.
     */
    suspend fun getShowGoogleReviewResetTime(): Long {
        return dataStore.optionValue(GoogleReviewKeys.showGoogleReviewResetTime) ?: 0
    }


}
