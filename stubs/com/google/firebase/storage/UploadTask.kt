// Stand-in for com.google.firebase.storage.UploadTask (see FirebaseStorage.kt): copies the data
// into the storage folder on a background thread.
package com.google.firebase.storage

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File
import java.io.InputStream
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class UploadTask private constructor(private val target: File, private val totalBytes: Long) {

    class TaskSnapshot(val bytesTransferred: Long, val totalByteCount: Long)

    fun interface OnProgressListener<T> {
        fun onProgress(snapshot: T)
    }

    fun interface OnPausedListener<T> {
        fun onPaused(snapshot: T)
    }

    private val source = TaskCompletionSource<TaskSnapshot>()
    private val progressListeners = CopyOnWriteArrayList<OnProgressListener<TaskSnapshot>>()
    @Volatile
    private var cancelled = false

    val isComplete: Boolean
        get() = source.task.isComplete

    fun addOnProgressListener(listener: OnProgressListener<TaskSnapshot>): UploadTask {
        progressListeners += listener
        return this
    }

    /** Uploads here are never paused. */
    fun addOnPausedListener(listener: OnPausedListener<TaskSnapshot>): UploadTask = this

    fun <R> continueWithTask(continuation: Continuation<TaskSnapshot, Task<R>>): Task<R> =
        source.task.continueWithTask(continuation)

    /** True when the upload had not finished yet. */
    fun cancel(): Boolean {
        cancelled = true
        return source.trySetException(IllegalStateException("upload cancelled"))
    }

    private fun run(open: () -> InputStream) {
        try {
            target.parentFile?.mkdirs()
            var sent = 0L
            open().use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (!cancelled) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        sent += n
                        val snapshot = TaskSnapshot(sent, if (totalBytes < 0) sent else totalBytes)
                        progressListeners.forEach { it.onProgress(snapshot) }
                    }
                }
            }
            if (cancelled) target.delete() else source.trySetResult(TaskSnapshot(sent, sent))
        } catch (e: Exception) {
            source.trySetException(e)
        }
    }

    internal companion object {
        fun start(target: File, totalBytes: Long, open: () -> InputStream): UploadTask =
            UploadTask(target, totalBytes).also { task -> thread(name = "upload-" + target.name) { task.run(open) } }
    }
}
