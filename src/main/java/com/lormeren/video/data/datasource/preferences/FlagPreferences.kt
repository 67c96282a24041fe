/*
 * Reads and writes boolean flags by string name in the common disposable DataStore. Callers watch
 * a flag through a Flow and write it from a coroutine.
 */
package com.lormeren.video.data.datasource.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import base.BaseApi
import com.nordadex.androidx.data.preferences.observeBooleanByName
import com.nordadex.androidx.data.preferences.saveBooleanByName
import kotlinx.coroutines.flow.Flow

class FlagPreferences(context: Context): BaseApi() {

    /**
     * Flags are kept in the CommonDisposableKeys store rather than a store of their own, so their
     * names sit beside every other entry in that store.
     */
    val dataStore: DataStore<Preferences> = CommonDisposableKeys.commonDisposableStore.getValue(
        context,
        CommonDisposableKeys.preferencesDelegates[0]
    )

    /**
     * Any string is accepted as a key, and the returned Flow emits again whenever the stored value
     * changes.
     */
    fun observeFlag(key: String): Flow<Boolean> {
        return dataStore.observeBooleanByName(key, true)
    }

    /**
     * Suspends until the write has been handed to the DataStore.
     */
    suspend fun setBoolean(key: String, value: Boolean) {
        dataStore.saveBooleanByName(key, value)
    }

    /** [setBoolean] under the name the enhance screens call it by. */
    suspend fun putValue(key: String, value: Boolean) = setBoolean(key, value)

}
