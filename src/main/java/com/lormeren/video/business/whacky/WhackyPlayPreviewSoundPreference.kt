/*
 * Keeps the preview sound switch as a process-wide state flow that starts at false and is then
 * loaded from a DataStore flag defaulting to true. First access to the object starts two IO
 * coroutines: one loads the stored value, and one persists the changes setSoundEnabled sends
 * through soundChangeEvents. The lock and the userChanged flag stop the stored value from
 * overwriting a user choice made before loading finishes.
 */
package com.lormeren.video.business.whacky
import appcontext.AppContextHolder

import androidx.datastore.preferences.core.booleanPreferencesKey
import com.nordadex.androidx.data.preferences.requireValue
import com.lormeren.video.data.datasource.preferences.FlagPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal object WhackyPlayPreviewSoundPreference {
    val preferences by lazy { FlagPreferences(AppContextHolder.getContext()) }

    val previewSoundOn = MutableStateFlow(false)
    val previewSoundFlow = previewSoundOn.asStateFlow()

    val lock = Any()

    @Volatile
    var userChanged = false

    /**
     * Holds one pending write, and a newer value replaces an unsent older one, so tryEmit does not
     * fail and only the latest choice is kept.
     */
    val soundChangeEvents = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Stores the user's choice. The first choice is always stored and persisted; later ones only
     * when they differ from the current value.
     */
    fun setSoundEnabled(enabled: Boolean) {
        val alreadySet = synchronized(lock) {
            // Until the user chooses, the value may still be the initial false, so a matching
            // first call must still be emitted to be persisted.
            if (previewSoundOn.value == enabled && userChanged) {
                true
            } else {
                userChanged = true
                previewSoundOn.value = enabled
                false
            }
        }
        if (!alreadySet) {
            soundChangeEvents.tryEmit(enabled)
        }
    }

    init {
        // Load the stored value unless the user has already changed it
        AppContextHolder.scope.launch(Dispatchers.IO) {
            val persisted = preferences.dataStore.requireValue(
                key = booleanPreferencesKey("whacky_preview_sound_on"),
                defaultValue = true,
            )
            synchronized(lock) {
                if (!userChanged && previewSoundOn.value != persisted) {
                    previewSoundOn.value = persisted
                }
            }
        }
        // Persist the latest requested change
        AppContextHolder.scope.launch(Dispatchers.IO) {
            // collectLatest cancels an unfinished write when a newer value arrives.
            soundChangeEvents.collectLatest { soundOn ->
                preferences.setBoolean("whacky_preview_sound_on", soundOn)
            }
        }
    }
}
