package com.lormeren.video.data.datasource.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import base.ProtoPreferences
import com.nordadex.androidx.data.preferences.optionValue

class BillingExpireTimePreferences(context: Context) : ProtoPreferences() {

  val dataStore: DataStore<Preferences> = context.billingExpireStore

  suspend fun getNewUserSubscriptionDetainmentTime(): Long {
    // When no time has been stored, this returns 0L instead of null.
    return dataStore.optionValue(newUserDetainmentKey) ?: 0L
  }
}
