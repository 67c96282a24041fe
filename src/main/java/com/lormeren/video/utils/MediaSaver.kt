package com.lormeren.video.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.renvozo.library.application.BaseApplication
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Puts finished images and videos into the device gallery (MediaStore). From Android 10 the entry
 * is written under Pictures/ or Movies/ of the app album and published when complete; before that
 * the file is written there directly and then registered. Each call returns the gallery file's
 * path, which its callers read as a file, together with its content uri; on failure the path is
 * empty and the uri null.
 */
object MediaSaver {
    private const val TAG = "MediaSaver"
    private const val ALBUM = "VideoEditor"

    enum class MimeType(val mimeType: String, val suffix: String) {
        PNG("image/png", "png"),
        JPEG("image/jpeg", "jpg"),
    }

    /** Copies the image at [uri] (usually a file:// cache file) into the gallery. */
    @JvmStatic
    @JvmOverloads
    fun moveCacheImageToGallery(context: Context, uri: Uri, mimeType: MimeType = MimeType.PNG): Pair<String, Uri?> {
        val name = "IMG_${System.currentTimeMillis()}.${mimeType.suffix}"
        return try {
            val target = insertEntry(
                context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, mimeType.mimeType,
                Environment.DIRECTORY_PICTURES, null,
            ) ?: error("MediaStore refused the image entry")
            Log.i(TAG, describeImageInsertUri(target))
            writeEntry(context, target) { out -> context.contentResolver.openInputStream(uri)!!.use { it.copyTo(out) } }
            Log.i(TAG, moveImageUpdateSuccessMessage())
            galleryPath(Environment.DIRECTORY_PICTURES, name) to target
        } catch (e: Exception) {
            Log.w(TAG, describeMoveImageError(e))
            "" to null
        }
    }

    /**
     * Copies the video at [uri] into the gallery. [duration] (ms) and [resolutionArray] (width,
     * height) are recorded where the platform lets the app set them.
     */
    @JvmStatic
    fun moveCacheVideoToGallery(context: Context, uri: Uri, duration: Long, resolutionArray: IntArray): Pair<String, Uri?> {
        val name = "VID_${System.currentTimeMillis()}.mp4"
        return try {
            val extra = ContentValues().apply {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.DURATION, duration)
                    if (resolutionArray.size >= 2) {
                        put(MediaStore.MediaColumns.RESOLUTION, "${resolutionArray[0]}x${resolutionArray[1]}")
                    }
                }
            }
            val target = insertEntry(
                context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name, "video/mp4",
                Environment.DIRECTORY_MOVIES, extra,
            ) ?: error("MediaStore refused the video entry")
            Log.i(TAG, describeVideoInsertUri(target))
            writeEntry(context, target) { out -> context.contentResolver.openInputStream(uri)!!.use { it.copyTo(out) } }
            Log.i(TAG, moveVideoUpdateSuccessMessage())
            galleryPath(Environment.DIRECTORY_MOVIES, name) to target
        } catch (e: Exception) {
            Log.w(TAG, describeMoveVideoError(e))
            "" to null
        }
    }

    /** Saves [bitmap] into the gallery as a PNG; returns the new entry's uri, or null. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap): Uri? {
        val context: Context = BaseApplication.getApplication() ?: return null
        Log.i(TAG, buildSaveImageLog(bitmap))
        val name = "IMG_${System.currentTimeMillis()}.${MimeType.PNG.suffix}"
        return try {
            val target = insertEntry(
                context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, MimeType.PNG.mimeType,
                Environment.DIRECTORY_PICTURES, null,
            ) ?: error("MediaStore refused the image entry")
            Log.i(TAG, describeSaveImage11InsertUri(target))
            writeEntry(context, target) { out ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) error(failedCompressMessage())
            }
            Log.i(TAG, saveImageUpdateSuccessMessage())
            target
        } catch (e: Exception) {
            Log.w(TAG, describeSaveImageError(e))
            null
        }
    }

    /** The file that the gallery entry [displayName] under [directory] of the app album is. */
    @Suppress("DEPRECATION")
    private fun galleryPath(directory: String, displayName: String): String =
        File(File(Environment.getExternalStoragePublicDirectory(directory), ALBUM), displayName).absolutePath

    /**
     * Creates the gallery entry. From Android 10 it is pending until [writeEntry] publishes it;
     * before that the file path under the public directory is recorded in DATA.
     */
    private fun insertEntry(
        context: Context,
        collection: Uri,
        displayName: String,
        mimeType: String,
        directory: String,
        extra: ContentValues?,
    ): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.TITLE, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, "$directory/$ALBUM")
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            } else {
                val path = galleryPath(directory, displayName)
                File(path).parentFile?.mkdirs()
                @Suppress("DEPRECATION")
                put(MediaStore.MediaColumns.DATA, path)
            }
            extra?.let { putAll(it) }
        }
        return context.contentResolver.insert(collection, values)
    }

    /** Writes the entry's bytes and publishes it; a failed write removes the entry again. */
    private fun writeEntry(context: Context, target: Uri, write: (OutputStream) -> Unit) {
        val resolver = context.contentResolver
        try {
            val stream = resolver.openOutputStream(target) ?: legacyStream(context, target)
                ?: error("no output stream for $target")
            stream.use(write)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.update(target, ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
            }
        } catch (e: Exception) {
            resolver.delete(target, null, null)
            throw e
        }
    }

    /** Before Android 10 the provider may hand out no stream; the recorded file is written instead. */
    @Suppress("DEPRECATION")
    private fun legacyStream(context: Context, target: Uri): OutputStream? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return null
        val path = context.contentResolver.query(target, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: return null
        return FileOutputStream(path)
    }

    // Log lines of the save steps.

    @JvmStatic
    fun describeImageInsertUri(uri: Uri?): String = "moveCacheImageToGallery insert uri=$uri"

    @JvmStatic
    fun moveImageUpdateSuccessMessage(): String = "moveCacheImageToGallery update success"

    @JvmStatic
    fun describeMoveImageError(error: Throwable): String = "moveCacheImageToGallery failed: $error"

    @JvmStatic
    fun describeVideoInsertUri(uri: Uri?): String = "moveCacheVideoToGallery insert uri=$uri"

    @JvmStatic
    fun moveVideoUpdateSuccessMessage(): String = "moveCacheVideoToGallery update success"

    @JvmStatic
    fun describeMoveVideoError(error: Throwable): String = "moveCacheVideoToGallery failed: $error"

    @JvmStatic
    fun buildSaveImageLog(bitmap: Bitmap): String = "saveBitmap ${bitmap.width}x${bitmap.height}"

    @JvmStatic
    fun describeSaveImage11InsertUri(uri: Uri?): String = "saveBitmap insert uri=$uri"

    @JvmStatic
    fun saveImageUpdateSuccessMessage(): String = "saveBitmap update success"

    @JvmStatic
    fun failedCompressMessage(): String = "saveBitmap failed to compress the bitmap"

    @JvmStatic
    fun describeSaveImageError(error: Throwable): String = "saveBitmap failed: $error"
}
