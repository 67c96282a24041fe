/*
 * Downloads task.url into task.tempPath, resuming from that file's length, and then moves the
 * result to a path under external storage built by MediaChooserHelper.a.createVideoPath from the
 * URL and MIME type. Results are sent through VideoDownloadTask.notifyCallbacks, with code 0 and
 * the saved path or 500 and a message. When the temp file cannot be renamed into place, its
 * contents are copied with saveStreamToMedia and the temp file is deleted.
 */
package com.renvozo.webview.download

import android.media.MediaScannerConnection
import android.os.Environment
import com.renvozo.webview.utils.saveStreamToMedia
import com.renvozo.webview.utils.WebViewUtils
import mediachooser.MediaChooserHelper
import ioutils.StreamCloser
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection

private const val TAG = "CommonWebView"

/**
 * 用于处理视频下载的任务
 */
internal class VideoDownloadRunner(val task: VideoDownloadTask) {

    suspend fun run() {
        val tempFile = File(task.tempPath)

        // 定义文件输出流
        var out: FileOutputStream? = null
        var response: Response? = null
        val mimeType: String
        val relativePath: String

        try {
            val request = Request.Builder()
                .url(task.url)
            val total: Long = tempFile.length()
            // The Range header is always sent, as "bytes=0-" when the temp file is empty or
            // missing.
            request.addHeader("Range", "bytes=$total-")

            response = task.okHttpClient.newCall(request.build()).execute()

            if (!response.isSuccessful || response.body == null) {
                // Deleting the partial temp file after a rejected request makes the next run start
                // from zero.
                tempFile.delete()
                VideoDownloadTask.notifyCallbacks(
                    task,
                    500,
                    "code : ${response.code}",
                    ""
                )
                return
            }


            // 获取到视频的 MIME 类型

            mimeType = response.header("Content-Type") ?: "video/mp4"
            // The MIME type falls back to "video/mp4" when the response has no Content-Type
            // header.
            relativePath =
                MediaChooserHelper.a
                    .createVideoPath(task.context, task.url, mimeType)

            // 获取外部存储路径
            val storageDir = Environment.getExternalStorageDirectory()
            val savedFile = File(storageDir, relativePath)

            // 图库中已存在
            if (savedFile.exists()) {
                // A video already saved at the target is reported as success without reading the
                // body.
                VideoDownloadTask.notifyCallbacks(task, 0, "", savedFile.path)
                return
            }
            // The temp file is appended to only for a 206 reply; any other success overwrites it
            // from the start.
            out = FileOutputStream(
                task.tempPath,
                // HTTP 206 断点续传
                response.code == HttpURLConnection.HTTP_PARTIAL
            )
            val bytes = ByteArray(1024 * 8)
            val byteStream = response.body?.byteStream()
            if (byteStream == null) {
                VideoDownloadTask.notifyCallbacks(
                    task,
                    500,
                    "code : byteStream is null",
                    ""
                )

                return
            }
            var length: Int = byteStream.read(bytes)
            while (length >= 0) {
                out.write(bytes, 0, length)
                length = byteStream.read(bytes)
            }
            // 视频文件下载完成
        } catch (e: Exception) {
            VideoDownloadTask.notifyCallbacks(
                task,
                500,
                e.toString(),
                ""
            )
            WebViewUtils.logWarning(
                TAG,
                e.toString()
            )
            // An exception leaves the temp file in place, so a later run can resume it.
            return
        } finally {
            StreamCloser.closeQuietly(out)
            StreamCloser.closeQuietly(response)
        }

        // 将临时文件转移到外部存储
        val context = task.context
        val targetFile = File(Environment.getExternalStorageDirectory(), relativePath)
        // When the target already exists, its path is used and the temp file is left where it is.
        val path: String? = if (targetFile.exists()) {
            WebViewUtils.logWarning(TAG, "file exists")
            targetFile.path
        } else if (tempFile.renameTo(targetFile)) {
            // The scan adds the renamed file to the media index.
            MediaScannerConnection.scanFile(context, arrayOf(targetFile.toString()), null, null)
            targetFile.path
        } else {
            // Used when the rename fails. The temp file is deleted whether or not the copy returns
            // a path.
            val savedPath = FileInputStream(tempFile).saveStreamToMedia(context, relativePath, mimeType)
            tempFile.delete()
            savedPath
        }
        // A null path from saveStreamToMedia is reported as code 500 "save fail".
        if (path != null) {
            VideoDownloadTask.notifyCallbacks(
                task,
                0,
                "",
                path
            )
        } else {
            VideoDownloadTask.notifyCallbacks(
                task,
                500,
                "save fail",
                ""
            )
        }
    }

}
