package com.lormeren.video.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.StatFs
import android.provider.MediaStore.Images
import android.provider.MediaStore.MediaColumns
import android.provider.MediaStore.Video
import android.util.Log
import appcontext.AppContextHolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MediaScanUtil {

    private const val TAG = "MediaScanUtil"

    /**
     * Asks the system media scanner to index the URI by sending a broadcast from the application
     * context; a failure to send is only logged.
     */
    private fun fileScan(uri: Uri) {
        try {
            val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
            AppContextHolder.getContext().sendBroadcast(scannerIntent)
        } catch (e: Exception) {
            Log.w(TAG, e)
        }
    }

    private fun insertMedia(fpath: String, context: Context, type: MediaSaver.MimeType): Uri? {
        return try {
            // The title is everything after the first slash, so "/sdcard/DCIM/a.jpg" gives
            // "sdcard/DCIM/a.jpg"; a path with no slash is used whole, because indexOf returns -1
            // and the substring starts at 0.
            val title = fpath.substring(fpath.indexOf("/") + 1)
            val value = ContentValues().apply {
                put(MediaColumns.TITLE, title)
                put(MediaColumns.DISPLAY_NAME, title)
                put(MediaColumns.MIME_TYPE, type.mimeType)
                put(MediaColumns.DATA, fpath)
                // Both timestamps take the current wall-clock time in milliseconds, not any time
                // stored in the file itself.
                put(MediaColumns.DATE_ADDED, System.currentTimeMillis())
                put(MediaColumns.DATE_TAKEN, System.currentTimeMillis())
            }
            val url = context.contentResolver.insert(Images.Media.EXTERNAL_CONTENT_URI, value)
            url
        } catch (e: Exception) {
            // Any exception from building or inserting the row is dropped without logging and
            // reported as a null URI.
            null
        }
    }

    /**
     * Makes sure the directory exists, creating it if needed, then reports whether its volume has
     * more than maxSize times 1024 KB free; for example, maxSize 10 needs more than 10240 KB.
     */
    private fun isFileDirectoryCanUse(path: String, maxSize: Int): Boolean {
        var blockSize: Long
        var blockCount: Long
        var availCount: Long
        // Starts at -1, so if StatFs throws, the final comparison is false for any non-negative
        // maxSize.
        var availableSize: Long = -1
        val file = File(path)
        // Returns false only when the directory is missing and cannot be created.
        if (!file.exists() && !file.mkdirs()) {
            return false
        } else {
            try {
                val stats = StatFs(file.getPath())
                blockSize = stats.blockSize.toLong() //块大小
                blockCount = stats.blockCount.toLong()//块数量
                availCount = stats.availableBlocks.toLong() //可以使用的钭数量
                // Free bytes are available blocks times block size, divided by 1024: 2000 blocks
                // of 4096 bytes give 8000 KB.
                availableSize = (availCount * blockSize) / 1024      // 单位KB,可用空间
                Log.i(TAG, "block大小:$blockSize,block数目:$blockCount,总大小:${(blockSize * blockCount) / 1024}KB")
                Log.i(TAG, "可用的block数目：:$availCount,剩余空间:${availableSize}KB")

            } catch (e: Exception) {
                Log.i(TAG, "SD卡不可用")
                Log.w(TAG, e)
            }
            return availableSize > maxSize * 1024    //判断文件的可用空间大小
        }
    }

    suspend fun flushPhoto(path: String, type: MediaSaver.MimeType): Pair<String, Uri?> {
        return withContext(Dispatchers.Default) {
            MediaSaver.moveCacheImageToGallery(
                context = AppContextHolder.getContext(),
                uri = Uri.parse("file://$path"),
                mimeType = type
            )
        }
    }

    /**
     * Follows the same pattern as flushPhoto for videos, passing the duration and the resolution
     * array to MediaSaver unchanged.
     */
    suspend fun flushVideo(path: String, duration: Long, resolution: IntArray): Pair<String, Uri?> {
        return withContext(Dispatchers.Default) {
            MediaSaver.moveCacheVideoToGallery(
                context = AppContextHolder.getContext(),
                uri = Uri.parse("file://$path"),
                duration = duration,
                resolutionArray = resolution
            )
        }
    }

    /**
     * Inserts an mp4 row into the external video table. The resolution is written as width x
     * height only when the array has at least two entries, so [1920, 1080] becomes "1920x1080",
     * while a shorter array leaves the column out.
     */
    private fun insertMedia(videoPath: String, duration: Long, resolution: IntArray, context: Context): Uri? {
        try {
            val title = videoPath.substring(videoPath.indexOf("/") + 1)
            val v = ContentValues().apply {
                put(MediaColumns.TITLE, title)
                put(MediaColumns.DISPLAY_NAME, title)
                put(MediaColumns.MIME_TYPE, "video/mp4")
                put(MediaColumns.DATA, videoPath)
                //毫秒
                put(MediaColumns.DURATION, duration)
                if (resolution.size >= 2) {
                    put(MediaColumns.RESOLUTION, "${resolution[0]}x${resolution[1]}")
                }

                //毫秒
                put(MediaColumns.DATE_ADDED, System.currentTimeMillis())
                put(MediaColumns.DATE_TAKEN, System.currentTimeMillis())
            }
            val url = context.contentResolver.insert(Video.Media.EXTERNAL_CONTENT_URI, v)
            return url
        } catch (ex: SQLiteException) {
            // SQLite failures and other exceptions are logged with different messages, but both
            // end in a null return.
            Log.e(TAG, ">>>>insertMedia error SQLiteException")
            Log.w(TAG, ex)
        } catch (e: Exception) {
            Log.e(TAG, ">>>>insertMedia error Exception")
            Log.w(TAG, e)
        }
        return null
    }


}
