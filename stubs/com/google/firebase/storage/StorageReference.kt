// Stand-in for com.google.firebase.storage.StorageReference (see FirebaseStorage.kt).
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

/**
 * A file of the storage at [path] ("a/b/c.mp4"); the root has an empty path.
 */
class StorageReference internal constructor(private val storage: FirebaseStorage, private val path: String) {

    private val file: File
        get() = File(storage.root, path)

    fun child(pathString: String): StorageReference =
        StorageReference(storage, listOf(path, pathString.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    /** Fails with FileNotFoundException when nothing is stored here. */
    fun delete(): Task<Void?> =
        if (file.delete()) Tasks.forResult(null) else Tasks.forException(FileNotFoundException(path))

    /** The file Uri of what is stored here. */
    val downloadUrl: Task<Uri>
        get() = if (file.exists()) Tasks.forResult(Uri.fromFile(file)) else Tasks.forException(FileNotFoundException(path))

    fun putBytes(bytes: ByteArray): UploadTask = UploadTask.start(file, bytes.size.toLong()) { ByteArrayInputStream(bytes) }

    /** Only file Uris can be read here. */
    fun putFile(uri: Uri): UploadTask {
        val source = File(uri.path.orEmpty())
        return UploadTask.start(file, source.length()) { FileInputStream(source) }
    }

    /** Stops waiting for this reference's pending requests; the stored files stay. */
    fun c() = Unit
}
