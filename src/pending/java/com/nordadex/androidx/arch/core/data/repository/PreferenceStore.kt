package com.nordadex.androidx.arch.core.data.repository

import android.content.Context

/**
 * Exposes the context's preferences dataStore, where BaseRepository keeps its version keys.
 */
class PreferenceStore(context: Context) {
    val dataStore = context.dataStore
}
