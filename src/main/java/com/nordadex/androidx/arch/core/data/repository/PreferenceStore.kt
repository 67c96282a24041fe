package com.nordadex.androidx.arch.core.data.repository

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/** The one preferences file that holds every repository's schema version. */
private val Context.dataStore by preferencesDataStore(name = "repository_versions")

/**
 * Exposes the context's preferences dataStore, where BaseRepository keeps its version keys.
 */
class PreferenceStore(context: Context) {
    val dataStore = context.dataStore
}
