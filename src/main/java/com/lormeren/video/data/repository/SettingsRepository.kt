/*
 * Exposes app settings from two preference data stores as flows, and saves the bubble config. Most
 * reads are plain flows over the settings store. The auto-save and colour theme flows become state
 * flows in a shared scope and run only while collected. onLoadInitialData suspends until the
 * auto-save value has been read once, so initial loading finishes only after that preference store
 * has answered.
 */
package com.lormeren.video.data.repository

import com.lormeren.video.data.datasource.api.duffle.DuffleApi
import com.lormeren.video.data.datasource.api.duffle.DuffleConfig
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.datasource.preferences.MaterialPreferenceKeys
import com.lormeren.video.data.datasource.preferences.MaterialPreferences
import com.lormeren.video.data.datasource.preferences.SettingsPreferences
import com.lormeren.video.style.ColorTheme
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.androidx.data.preferences.getNullableFlow
import com.nordadex.androidx.data.preferences.observeBoolean
import com.nordadex.androidx.data.preferences.remove
import com.nordadex.androidx.data.preferences.saveString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import threading.ThreadDispatchers

class SettingsRepository(
    val settingsPreferences: SettingsPreferences,
    val materialPreferences: MaterialPreferences,
    duffleApi: DuffleApi,
) : BaseRepository("settings") {

    /**
     * Holds null before the first preference read. After that it holds the auto-save boolean,
     * which is true when the key is unset.
     */
    val uiSettingsFlow = settingsPreferences.dataStore.observeBoolean(AppSettingsKeys.autoSaveKey, true)
        .stateIn(ThreadDispatchers.scope, SharingStarted.WhileSubscribed(), null)

    /**
     * Built from the API's defaults, not from the value saved by setDuffleConfig.
     */
    val duffleConfig = DuffleApi.defaultConfig()

    override suspend fun onLoadInitialData() {
        super.onLoadInitialData()
        // Waits for the first non-null value, which starts a subscription and forces one
        // preference read.
        uiSettingsFlow.filterNotNull().first()
    }

    suspend fun setDuffleConfig(config: DuffleConfig) {
        materialPreferences.dataStore.saveString(
            MaterialPreferenceKeys.dufflePopBubbleConfig,
            Json.encodeToString(config)
        )
        // Runs only after the save returns, so if the save throws, the stale entry stays in place.
        materialPreferences.dataStore.remove(MaterialPreferenceKeys.staleDuffleConfig)
    }

    val showTipFlow: Flow<Boolean> =
        settingsPreferences.dataStore.observeBoolean(AppSettingsKeys.showTipKey, true)

    val showGuideFlow: Flow<Boolean> =
        settingsPreferences.dataStore.observeBoolean(AppSettingsKeys.showGuideKey, true)

    val autoSaveFlow: Flow<Boolean> =
        settingsPreferences.dataStore.observeBoolean(AppSettingsKeys.autoSaveKey, true)

    val dirtyFlow: Flow<Boolean?> =
        settingsPreferences.dataStore.getNullableFlow(AppSettingsKeys.dirtyKey).distinctUntilChanged()
            .flowOn(Dispatchers.IO)

    /**
     * Reports ColorTheme.DEFAULT until the preference flow emits its first theme.
     */
    val colorThemeFlow = settingsPreferences.getColorThemeFlow()
        .stateIn(ThreadDispatchers.scope, SharingStarted.WhileSubscribed(), ColorTheme.DEFAULT)
}
