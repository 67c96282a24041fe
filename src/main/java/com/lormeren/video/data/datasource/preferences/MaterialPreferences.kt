/*
 * Holds the material DataStore and supplies the Duffle configuration. readFirst prefers a JSON
 * copy saved under dufflePopBubbleConfig and falls back to the default the caller passes in.
 */
package com.lormeren.video.data.datasource.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import appcontext.AppContextHolder
import base.BaseApi
import com.lormeren.video.data.datasource.api.duffle.DuffleConfig
import app.config.getConfigModule
import com.nordadex.androidx.data.preferences.optionValue
import kotlinx.serialization.json.Json

/**
 * 存储拉去的素材
 */
class MaterialPreferences(context: Context): BaseApi() {

    val dataStore: DataStore<Preferences> = MaterialPreferenceKeys.materialPreferencesStore.getValue(
        context,
        MaterialPreferenceKeys.preferencesDelegates[0]
    )

    /**
     * Returns the same config object it receives, and the store is not read here.
     */
    suspend fun getDuffleConfig(config: DuffleConfig): DuffleConfig {
        val localConfig = config
        val appContextHolder = AppContextHolder
        getConfigModule()
        return localConfig
    }

    /**
     * The config stored by the devil tools, or [default] while none is stored.
     */
    suspend fun readFirst(default: DuffleConfig): DuffleConfig {
        // If the key is absent, the caller's default is returned without any decoding.
        val stored = dataStore.optionValue(MaterialPreferenceKeys.dufflePopBubbleConfig) ?: return default
        // Text that is not valid DuffleConfig JSON makes decodeFromString throw, and this method
        // does not catch it.
        return Json.decodeFromString<DuffleConfig>(stored)
    }
}
