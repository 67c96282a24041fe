package com.lormeren.video.data.datasource.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import base.ProtoPreferences
import com.lormeren.video.business.devil.language.Language
import com.lormeren.video.utils.DevilRegion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DevilPreferences(context: Context) : ProtoPreferences() {

    val dataStore: DataStore<Preferences> = DevilKeys.devilStore.getValue(context, DevilKeys.preferencesDelegates[0])

    /**
     * The language picked in the devil tools, or null while none is stored.
     */
    fun getLanguage(): Flow<Language?> = LanguageFlow(dataStore.data.map { it[DevilKeys.selectLanguage] })

    /**
     * The stored region, read from the new key first and from the legacy flags otherwise.
     */
    fun getRegion(): Flow<DevilRegion> = RegionFlow(dataStore.data)

    /**
     * 设置地区
     */
    suspend fun setRegion(region: DevilRegion) {
        dataStore.edit { prefs ->
            prefs[DevilKeys.region] = region.name
            // Legacy region flags are removed in the same edit as the new key. This keeps the old
            // and new stored forms from coexisting.
            prefs.remove(DevilKeys.usedDevilLocation)
            prefs.remove(DevilKeys.forceIndia)
            prefs.remove(DevilKeys.forceRussia)
            prefs.remove(DevilKeys.forceJp)
        }
    }
}
