package com.lormeren.video.data.datasource.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.nordadex.androidx.data.preferences.optionValue

class BillingExpireTimePreferences(
    private val dataStore: DataStore<Preferences>,
) {

    /**
     * Each getter returns 0 for an unset key, which is earlier than any real epoch-millisecond
     * time.
     */
    suspend fun getLifetimeExpireTimeMs(): Long {
        return dataStore.optionValue(lifetimeExpireTimeKey) ?: 0
    }

    suspend fun getSubscriptionDetainmentNextTime(): Long {
        return dataStore.optionValue(subscriptionDetainmentNextTimeKey) ?: 0
    }

    suspend fun getYearlyDiscountExpireTimeMs(): Long {
        return dataStore.optionValue(yearlyDiscountExpireTimeKey) ?: 0
    }
}
