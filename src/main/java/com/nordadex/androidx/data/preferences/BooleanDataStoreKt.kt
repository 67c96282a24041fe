/*
 * Boolean wrappers over the shared getFlow and setValue helpers, each offered with a typed key or
 * with a plain name that booleanPreferencesKey turns into a key.
 */
package com.nordadex.androidx.data.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow

fun DataStore<Preferences>.observeBoolean(key: Preferences.Key<Boolean>, defaultValue: Boolean): Flow<Boolean> =
    getFlow(key, defaultValue)

/**
 * Keys built from the same name are equal, so this reads the same entry as the typed-key variant.
 */
fun DataStore<Preferences>.observeBooleanByName(key: String, defaultValue: Boolean): Flow<Boolean> =
    getFlow(booleanPreferencesKey(key), defaultValue)

/**
 * The nullable value is passed to setValue unchanged.
 */
suspend fun DataStore<Preferences>.saveBoolean(key: Preferences.Key<Boolean>, value: Boolean?) {
    setValue(key, value)
}

suspend fun DataStore<Preferences>.saveBooleanByName(key: String, value: Boolean?) {
    setValue(booleanPreferencesKey(key), value)
}
