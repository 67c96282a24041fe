package com.lormeren.video.data.datasource.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import base.BaseApi
import com.nordadex.androidx.data.preferences.optionValue

class BillingPreferences(context: Context): BaseApi() {

    val dataStore: DataStore<Preferences> = BillingKeys.billingStore.getValue(context, BillingKeys.preferencesDelegates[0])

    suspend fun getFirstUseTime(): Long {
        // Returns 0 when no first use time has been saved, so an unset value and a stored 0 look
        // the same.
        return dataStore.optionValue(BillingKeys.firstUseTimeKey) ?: 0
    }

}
