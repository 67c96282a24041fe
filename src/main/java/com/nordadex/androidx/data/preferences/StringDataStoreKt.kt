/*
 * Writes a non-null String under a typed key through the shared setValue helper.
 */
package com.nordadex.androidx.data.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

suspend fun DataStore<Preferences>.saveString(key: Preferences.Key<String>, value: String) {
    setValue(key, value)
}
