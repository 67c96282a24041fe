/*
 * Holds one FirebaseStorage instance, fetched on first access and then reused.
 */
package com.lormeren.video.data.datasource.api.storage

import com.google.firebase.storage.FirebaseStorage

/**
 * storage instance。
 */
object FirebaseStorageProvider {
    val firebaseStorage by lazy {
        FirebaseStorage.getInstance()
    }
}
