// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Cloud Storage), which no
// registry serves. Files are kept in a local folder: the system property "firebase.storage.dir",
// else "firebase-storage" under the temp folder; a file's download URL is its file Uri.
package com.google.firebase.storage

import java.io.File

class FirebaseStorage private constructor(internal val root: File) {

    /** The root of the storage. */
    val reference: StorageReference
        get() = StorageReference(this, "")

    companion object {
        private val shared by lazy {
            val dir = System.getProperty("firebase.storage.dir")
                ?: File(System.getProperty("java.io.tmpdir"), "firebase-storage").path
            FirebaseStorage(File(dir))
        }

        @JvmStatic
        fun getInstance(): FirebaseStorage = shared
    }
}
