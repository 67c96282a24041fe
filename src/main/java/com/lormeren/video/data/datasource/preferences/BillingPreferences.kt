/*
 * Exposes billing flags and times from the billing DataStore as suspend getters that never return
 * null. A null from optionValue becomes false for the two flags and 0 for the two times.
 */
package com.lormeren.video.data.datasource.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import base.BaseApi
import com.nordadex.androidx.data.preferences.optionValue

class BillingPreferences(context: Context): BaseApi() {

    /**
     * Obtained from the delegate at construction, passing the first delegate entry as the
     * property.
     */
    val dataStore: DataStore<Preferences> = BillingKeys.billingStore.getValue(context, BillingKeys.preferencesDelegates[0])

    suspend fun isForceSubscribed(): Boolean {
        return dataStore.optionValue(BillingKeys.forceSubscribed) ?: false
    }

    suspend fun isShareToExportDialogShowed(): Boolean {
        return dataStore.optionValue(BillingKeys.shareToExportDialogShowed) ?: false
    }

    suspend fun getSubExpireTimeMs(): Long {
        return dataStore.optionValue(BillingKeys.subExpireTimeMs) ?: 0L
    }

    suspend fun getFirstUseTime(): Long {
        return dataStore.optionValue(BillingKeys.firstUseTime) ?: 0
    }
}
