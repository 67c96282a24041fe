/*
 * Exposes the magic replace DataStore, which is resolved once at construction from the
 * MagicReplaceKeys store delegate and its first property descriptor.
 */
package com.lormeren.video.data.datasource.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import base.BaseApi

class MagicReplacePreferences(context: Context): BaseApi() {

    val dataStore: DataStore<Preferences> = MagicReplaceKeys.magicReplaceStore.getValue(
        context,
        MagicReplaceKeys.preferencesDelegates[0]
    )
}
