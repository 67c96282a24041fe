/*
 * Extension functions on a Preferences DataStore that read one key either as a flow or as a single
 * value, and that write, remove or wipe entries inside an edit transaction. Reads map the store's
 * data stream to the key's value and fall back to a default or null when the key is absent.
 */
package com.nordadex.androidx.data.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Emits the default while the key is missing; distinctUntilChanged skips emissions caused by other
 * keys changing while this value stays equal.
 */
inline fun <reified T> DataStore<Preferences>.getFlow(key: Preferences.Key<T>, default: T): Flow<T> {
    return data.map { preferences ->
        preferences[key] ?: default
    }.distinctUntilChanged().flowOn(Dispatchers.IO)
}

/**
 * This flow has no distinctUntilChanged, so a change to any key emits again, even when this value
 * is unchanged.
 */
inline fun <reified T> DataStore<Preferences>.getNullableFlow(key: Preferences.Key<T>): Flow<T?> = data
    .map { preferences -> preferences[key] }

suspend inline fun <reified T> DataStore<Preferences>.optionValue(key: Preferences.Key<T>): T? =
    data.map { preferences ->
        preferences[key]
    }.flowOn(Dispatchers.IO).firstOrNull()

/**
 * Suspends until data first emits, then returns defaultValue if the key is absent.
 */
suspend inline fun <reified T> DataStore<Preferences>.requireValue(
    key: Preferences.Key<T>,
    defaultValue: T
): T = data.map { preferences ->

    val currentValue = preferences[key]
    if (currentValue == null) {
        defaultValue
    } else {
        currentValue
    }

}.flowOn(Dispatchers.IO).first()

/**
 * A null value removes the key if it exists; null for an absent key leaves the store unchanged.
 */
suspend inline fun <reified T> DataStore<Preferences>.setValue(key: Preferences.Key<T>, value: T?) {
    edit { preferences ->
        if (preferences.contains(key) && value == null) {
            preferences.remove(key)
        } else if (value != null) {
            preferences[key] = value
        }
    }
}

suspend fun DataStore<Preferences>.clear() {
    edit { preferences ->
        preferences.clear()
    }
}

/**
 * Removes every given key within one edit call.
 */
suspend inline fun DataStore<Preferences>.clear(vararg keys: Preferences.Key<*>) {
    edit { preferences ->
        keys.forEach {
            preferences.remove(it)
        }
    }
}

suspend inline fun <reified T> DataStore<Preferences>.remove(key: Preferences.Key<T>) {
    edit { preferences ->
        preferences.remove(key)
    }
}
