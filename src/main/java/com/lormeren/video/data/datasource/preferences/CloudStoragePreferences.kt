/*
 * Reads the list of cached file paths kept in the cloud-storage DataStore.
 */
package com.lormeren.video.data.datasource.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import base.BaseApi
import com.nordadex.androidx.data.preferences.requireValue

/**
 * 云文件存储SP
 */
class CloudStoragePreferences(context: Context): BaseApi() {

    val dataStore: DataStore<Preferences> = CloudStoragePreferencesKeys.dataStoreDelegate.getValue(
        context,
        CloudStoragePreferencesKeys.delegatedProperties[0]
    )

    suspend fun getCachedFilepathList(): List<String> {
        // With an empty set as the default, an absent key yields an empty list. The stored set is
        // turned into a list, so the order follows the set's iteration order.
        return dataStore.requireValue(CloudStoragePreferencesKeys.cachedFilesKey, emptySet()).toList()
    }

}
