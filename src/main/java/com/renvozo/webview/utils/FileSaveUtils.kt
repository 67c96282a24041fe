/*
 * Saves downloaded streams and bitmaps to device storage, and tells whether a path lies inside the
 * app's private data folder. saveStreamToMedia first returns any file already at the target path
 * under the external storage root. On Android 10 and above it inserts a pending MediaStore row,
 * copies the stream into it, then clears the pending flag or deletes the row if the copy failed.
 * On older versions it writes the file directly and asks the media scanner to index it.
 * saveBitmapAsJpeg encodes a bitmap to a fresh image path.
 */
@file:JvmName("FileSaveUtils")

package com.renvozo.webview.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.renvozo.webview.core.WebViewMediaFileManager
import com.renvozo.webview.utils.WebViewUtils.logWarning

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

import ioutils.StreamCloser

/**
 * Whether file is in the app's private data folder. The web view's own media temp folders hold
 * files handed to the page, which it may save, so they don't count.
 */
fun isInAppPrivateDir(context: Context, file: File): Boolean {
    // Canonical paths resolve symlinks and "..", so a path such as dataDir/../other cannot pass
    // the prefix test below.
    val dataDir = File(context.applicationInfo.dataDir).canonicalPath
    val path = file.canonicalPath
    // Builds both media temp folders (flag false and true) with an empty file name. The appended
    // separator keeps a sibling folder that only shares the prefix from matching.
    if (listOf(false, true).any { path.startsWith(File(WebViewMediaFileManager.buildTempFilePath("", it)).canonicalPath + File.separator) }) {
        return false
    }
    // The separator matters here too: "/data/app.x2" is not inside "/data/app.x", but
    // "/data/app.x/f" is.
    return path == dataDir || path.startsWith(dataDir + File.separator)
}

/**
 * 将输入流保存到外部存储根目录下的 relativeSavePath，Android 10 及以上通过系统媒体库写入。
 * 成功时返回文件路径，失败时返回 null
 */
fun InputStream.saveStreamToMedia(
    context: Context,
    relativeSavePath: String,
    mimeType: String,
): String? {
    //如果存在，直接返回
    val f=File(Environment.getExternalStorageDirectory(), relativeSavePath)
    // An existing file at the target is returned as is and never overwritten. The stream is still
    // closed because the caller hands ownership of it to this function.
    if (f.exists()) {
        logWarning("CommonWebView", "file exists")
        StreamCloser.closeQuietly(this)
        return f.path
    }
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
        //android 10以上，使用系统媒体库储存文件
        val appContext = context.contentResolver
        // Milliseconds since the epoch. DATE_TAKEN keeps them, while DATE_ADDED and DATE_MODIFIED
        // are given seconds; for example 123456789 becomes 123456.
        val date = System.currentTimeMillis()
        var contentUri: Uri? = null
        val contentValues = ContentValues()
        // Splits relativeSavePath into a display name and a folder. For example
        // "Pictures/App/a.jpg" gives DISPLAY_NAME "a.jpg" and RELATIVE_PATH "Pictures/App".
        val file = File(relativeSavePath)
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        //命名文件夹
        contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, file.parent)
        //"1" means to write pending
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)
        contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, date)//时间
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, date / 1000)
        contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, date / 1000)
        var isSuccess = false
        var outputStream: OutputStream? = null

        try {
            //写入媒体库
            contentUri = if (mimeType.startsWith("video/")) {
                // If the insert yields no row, the function returns null at once; the finally
                // block below still closes the streams.
                appContext.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return null
            } else {
                appContext.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return null
            }
            val openOutputStream = appContext.openOutputStream(contentUri)
            // A null output stream throws here inside the try. isSuccess then stays false, and the
            // inserted row is deleted below.
            outputStream = openOutputStream!!
            val buf = ByteArray(8192)
            var len: Int
            // read returns -1 at the end of the stream. len holds how many bytes the last,
            // possibly partial, buffer really contains.
            while (this.read(buf).also { len = it } != -1) {
                outputStream.write(buf, 0, len)
            }
            outputStream.flush()
            isSuccess = true
        }catch (e:Exception){
            logWarning("CommonWebView", e.toString())
        }finally {
            StreamCloser.closeQuietly(outputStream)
            StreamCloser.closeQuietly(this)
        }

        //存储完成，更新文件状态
        if (isSuccess) {
            // The same ContentValues are reused, so every column is written again, now with
            // IS_PENDING 0. This makes the finished item visible to other apps.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
            appContext.update(contentUri!!, contentValues, null, null)
            // The returned path is built from the storage root and relativeSavePath rather than
            // read back from the MediaStore row.
            return File(Environment.getExternalStorageDirectory(), relativeSavePath).toString()
        } else {
            if (contentUri != null) {
                // Removes the pending row so a failed copy leaves no empty entry in the media
                // library.
                appContext.delete(contentUri, null, null)
            }
        }
    }else{
        //android 10以下
        val appContext = context.applicationContext
        //保证创建的文件夹存在
        val file=File(Environment.getExternalStorageDirectory(), relativeSavePath)
        val parentFile = file.parentFile!!
        // The folders are created only when missing. If mkdirs fails, the code logs and falls
        // through to return null.
        if (!parentFile.exists() && !parentFile.mkdirs()){
            logWarning("CommonWebView", "file exists")
        }else{
            if (file.exists()) {
                logWarning("CommonWebView", "file exists")
            } else {
                var fos: FileOutputStream? = null
                try {
                    fos = FileOutputStream(file)
                    val buf = ByteArray(8192)
                    var len: Int
                    while (this.read(buf).also { len = it } != -1) {
                        fos.write(buf, 0, len)
                    }
                    fos.flush()
                    val files = arrayOf(file.toString())
                    // Indexing is asynchronous, so the path is returned before the scan finishes.
                    MediaScannerConnection.scanFile(appContext, files, null, null)
                    // Returning from inside the try still runs the finally block, which closes
                    // both streams.
                    return file.path
                }catch (e:Exception){
                    logWarning("CommonWebView", e.toString())
                }
                finally {
                    StreamCloser.closeQuietly(fos)
                    StreamCloser.closeQuietly(this)
                }
            }
        }
    }
    // Reached by every path that did not produce a saved file.
    return null
}

/**
 * Encodes at JPEG quality 100 into a new path from FileUtils2. The path is returned only if
 * compress reports success. An exception from opening the output file is not caught here and
 * reaches the caller.
 */
fun Bitmap.saveBitmapAsJpeg():String?{
    val format = Bitmap.CompressFormat.JPEG
    val path  = FileUtils2.newImagePath()
    val fos = FileOutputStream(path)
    val success = this.compress(format, 100, fos)
    StreamCloser.closeQuietly(fos)
    return if (success) path else null
}
