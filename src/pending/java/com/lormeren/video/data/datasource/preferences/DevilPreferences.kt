package com.lormeren.video.data.datasource.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import base.ProtoPreferences
import com.lormeren.video.utils.DevilRegion

class DevilPreferences(context: Context) : ProtoPreferences() {

    val dataStore: DataStore<Preferences> = context.devilStore

    /**
     * 设置地区
     */
    suspend fun setRegion(region: DevilRegion) {
        dataStore.edit { prefs ->
            prefs[regionKey] = region.name
            // Legacy region flags are removed in the same edit as the new key. This keeps the old
            // and new stored forms from coexisting.
            prefs.remove(followSim)
            prefs.remove(isIndia)
            prefs.remove(isRussia)
            prefs.remove(isJapanOrUs)
        }
    }
}
