/*
 * Reads billing expiry and detainment timestamps from the billing-expire DataStore, one suspend
 * getter per key. Each getter returns 0 when optionValue yields null, so callers get 0 rather than
 * null for a key that was never written.
 */
package com.lormeren.video.data.datasource.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import base.ProtoPreferences
import com.nordadex.androidx.data.preferences.optionValue

class BillingExpireTimePreferences(context: Context) : ProtoPreferences() {

    /**
     * Resolved once at construction through the shared store delegate, and every getter reads from
     * this instance.
     */
    val dataStore: DataStore<Preferences> =
        BillingExpireKeys.billingExpireStore.getValue(context, BillingExpireKeys.preferencesDelegates[0])

    suspend fun getLifetimeExpireTimeMs(): Long {
        return dataStore.optionValue(BillingExpireKeys.lifetimeExpireTimeMs) ?: 0
    }

    suspend fun getSubscriptionDetainmentNextTime(): Long {
        return dataStore.optionValue(BillingExpireKeys.subscriptionDetainmentNextTime) ?: 0
    }

    suspend fun getYearlyDiscountExpireTimeMs(): Long {
        return dataStore.optionValue(BillingExpireKeys.yearlyDiscountExpireTimeMs) ?: 0
    }

    suspend fun getNewUserSubscriptionDetainmentTime(): Long {
        return dataStore.optionValue(BillingExpireKeys.newUserShowDetainmentTime) ?: 0L
    }
}
