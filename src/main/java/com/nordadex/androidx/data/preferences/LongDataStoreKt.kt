/*
 * Long wrappers over getFlow and setValue. Here observeLong takes no default of its own and always
 * hands getFlow 0L.
 */
package com.nordadex.androidx.data.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

fun DataStore<Preferences>.observeLong(key: Preferences.Key<Long>): Flow<Long> =
    getFlow(key, 0L)

suspend fun DataStore<Preferences>.saveLong(key: Preferences.Key<Long>, value: Long?) {
    setValue(key, value)
}
