/*
 * Exposes the enhance DataStore, which is resolved once at construction from the EnhanceKeys store
 * delegate and its first property descriptor.
 */
package com.lormeren.video.data.datasource.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import base.BaseApi

class EnhancePreferences(context: Context): BaseApi() {
    val dataStore: DataStore<Preferences> = EnhanceKeys.enhanceStore.getValue(
        context,
        EnhanceKeys.preferencesDelegates[0]
    )
}
