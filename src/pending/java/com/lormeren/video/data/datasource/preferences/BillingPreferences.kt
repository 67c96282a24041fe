package com.lormeren.video.data.datasource.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.nordadex.androidx.data.preferences.optionValue

class BillingPreferences(
    private val dataStore: DataStore<Preferences>,
) {

    /**
     * Unset flags read as false, so only a stored true turns them on.
     */
    suspend fun isForceSubscribed(): Boolean {
        return dataStore.optionValue(forceSubscribedKey) ?: false
    }

    suspend fun isShareToExportDialogShowed(): Boolean {
        return dataStore.optionValue(shareToExportDialogShowedKey) ?: false
    }

    /**
     * 0L stands for an expiry time that was never stored.
     */
    suspend fun getSubExpireTimeMs(): Long {
        return dataStore.optionValue(subExpireTimeKey) ?: 0L
    }
}
