/*
 * Declares the cloud storage DataStore delegate, stored in a preferences file named
 * cloud_storage_preferences, plus the string-set key that records locally cached files.
 */
package com.lormeren.video.data.datasource.preferences

import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.lormeren.video.business.devil.debugenv.createProperty1

object CloudStoragePreferencesKeys {

    /**
     * One entry, describing a property named preferences whose getter takes a Context and returns
     * a DataStore.
     */
    val delegatedProperties = arrayOf(
        createProperty1(
            CloudStoragePreferencesKeys::class.java,
            "preferences",
            "getPreferences(Landroid/content/Context;)Landroidx/datastore/core/DataStore;",
            1
        )
    )

    val dataStoreDelegate = preferencesDataStore("cloud_storage_preferences")
    // 本地缓存的文件
    val cachedFilesKey = stringSetPreferencesKey("key_cached_files")

}
