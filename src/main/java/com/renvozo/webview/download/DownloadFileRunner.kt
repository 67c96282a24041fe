/*
 * Downloads task.url to a cache file named from an MD5 base-36 hash of the URL plus an extension
 * taken from the MIME type held in task.filePath. Results reach the task through onProgress (an
 * error message and status code), onUpdate and onComplete. When no type is known, a HEAD request
 * is sent first to read the Content-Type. Partial data goes to a ".tmp" file, a Range header
 * resumes it, and it is renamed to the final path only after the whole body is written. The
 * finished, canceled and call fields are handled under a lock on the task, so run does its work at
 * most once per task.
 */
package com.renvozo.webview.download

import android.webkit.MimeTypeMap
import com.lormeren.video.analytics.MediaUtils
import com.google.android.gms.internal.play_billing.Z1_2
import com.renvozo.webview.core.WebViewMediaFileManager
import com.renvozo.webview.utils.FileUtils2
import com.renvozo.webview.utils.WebViewUtils
import ioutils.StreamCloser
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.InterruptedIOException
import java.net.SocketException

private const val TAG = "CommonWebView"

internal class DownloadFileRunner(private val task: DownloadTask) {

    suspend fun run() {
        // finished 表示是否开始执行任务
        synchronized(task) {
            // Any later call of run on the same task returns here without doing anything.
            if (task.finished) return
            task.finished = true
        }
        // filePath 存放的是 type 值，为空时只能发请求判断下文件类型
        if (task.filePath.isNullOrEmpty()) {
            // 首先请求 head，得到下载文件的大小
            val fileSize = headContentLength()

            // 对于下载出错，head 请求也无法得到 type 字段，直接结束
            if (fileSize == Long.MIN_VALUE) {
                // Long.MIN_VALUE means the HEAD request already reported its error through onProgress. When
                // the HEAD succeeds, task.filePath holds the Content-Type, for example
                // "image/png".
                return
            }
        }

        // The type can still be empty here if the HEAD reply had no Content-Type, and a generic
        // octet-stream type gives no usable extension, so both end with code 422.
        if (task.filePath == null || task.filePath!!.isEmpty() || task.filePath!!.contains("octet-stream")) {
            task.onProgress(0, "contentType Field Required for unknown type", 0, 422)
            return
        }

        // 根据 contentType 获取扩展名
        val extension: String? = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(task.filePath)
        // A MIME type that MimeTypeMap does not know ends with code 403.
        if (extension.isNullOrEmpty()) {
            task.onProgress(0, "System Not Support " + task.filePath, 0, 403)
            return
        }
        // 文件名
        val fileName = FileUtils2.md5Base36(task.url) + "." + extension

        // isVideo chooses which of the two temp directories is used.
        val filePath = WebViewMediaFileManager.buildTempFilePath(fileName, task.isVideo)

        // Because partial data stays in the .tmp file, a file at filePath always means a download
        // that ran to the end.
        val tmpFile = File("$filePath.tmp")

        // 不显示保存弹框时，为了重新下载，提前将缓存删除
        if (task.showToast.not()) {
            // Deleting both files makes the download start again from byte zero.
            File(filePath).delete()
            tmpFile.delete()
        }

        // 文件已存在时先回调完成
        if (MediaUtils.fileExists(filePath)) {
            // progress is set to 200 as if a request had succeeded, although none was sent.
            task.progress = 200
            task.onComplete(File(filePath).length(), filePath)
            return
        }

        // The length of the existing tmp file is the resume offset, and a missing file gives 0.
        var total: Long = tmpFile.length()

        // 断点下载 设置请求头
        val request = Request.Builder()
            .url(task.url)
        if (total > 0) {
            // For example, a 5000-byte tmp file sends "bytes=5000-".
            request.addHeader("Range", "bytes=$total-")
        }

        var response: Response? = null
        var out: FileOutputStream? = null
        // Until a response arrives, error callbacks report the resume offset as the total length.
        var totalLength: Long = total
        try {
            synchronized(task) {
                // Cancelling before the call is created ends the run here with no callback.
                if (task.canceled) return
                task.call = task.okHttpClient.newCall(request.build())
            }
            response = task.call!!.execute()
            val body = response.body
            // From here on, progress holds the HTTP status code.
            task.progress = response.code
            if (!response.isSuccessful || body == null) {
                // Partial data is thrown away when the server rejects the request, so the next
                // attempt starts from zero.
                tmpFile.delete()
                task.onProgress(
                    total, "code is " + task.progress,
                    total, 400
                )
                return
            }
            // Compares Z1_2.a() with 1.5 times the remaining body length divided by 1024;
            // 10,240,000 remaining bytes gives 15000. An unknown length (-1) gives a negative
            // value, so this check never fails then.
            if (Z1_2.a().toDouble() <
                body.contentLength() * 1.5 / 1024
            ) {
                task.onProgress(
                    total, "Storage Data Too Large",
                    total, 431
                )
                return
            }
            // 这里的 contentLength 是剩余文件长度，不是总长度
            // Only 206 appends. Any other success means the server ignored Range, so the tmp file
            // is rewritten from offset zero.
            val append = task.progress == 206
            if (!append) total = 0
            // For example, resuming at 5000 with a 206 reply and 3000 remaining bytes gives 8000.
            totalLength =
                total + body.contentLength()
            out = FileOutputStream(tmpFile, append)
            val byteStream = body.byteStream()
            val bytes = ByteArray(1024 * 128)
            var length: Int = byteStream.read(bytes)
            while (length >= 0) {
                total += length.toLong()
                out.write(bytes, 0, length)
                length = byteStream.read(bytes)
                // onUpdate is called after every chunk is written, with the running byte count and
                // the expected total.
                task.onUpdate(total, totalLength)
            }
        } catch (e: InterruptedIOException) {
            task.onProgress(
                total, "Download Timeout", totalLength,
                408
            )
            return
        } catch (e: SocketException) {
            WebViewUtils.logWarning(TAG, e.toString())
            // A socket error that follows a cancel is reported as 510, not as a network error.
            if (task.canceled) {
                task.onProgress(total, "task cancel", totalLength, 510)
            } else {
                task.onProgress(
                    total, "Network Error! $e", totalLength,
                    503
                )
            }
            return
        } catch (e: Exception) {
            WebViewUtils.logWarning(TAG, e.toString())
            task.onProgress(
                total, "Download Failed! $e", totalLength,
                400
            )
            return
        } finally {
            // Runs on every exit, including the early returns. The catch blocks leave the tmp file
            // in place, so a later run can resume it.
            StreamCloser.closeQuietly(out)
            StreamCloser.closeQuietly(response)
        }
        // Only a successful rename counts as completion; when the rename fails, the partial file
        // is deleted and code 400 is reported.
        if (tmpFile.renameTo(File(filePath))) {
            task.onComplete(total, filePath)
        } else {
            tmpFile.delete()
            task.onProgress(
                total,
                " Download Failed ! $tmpFile renameTo $filePath failed",
                totalLength,
                400
            )
        }
    }

    /**
     * Sends a HEAD request and returns its Content-Length, filling task.filePath with
     * "type/subtype" when it is still empty. Any exception is reported with 408, 503 or 400 and
     * turns into the Long.MIN_VALUE sentinel. The response status is not checked.
     */
    private fun headContentLength(): Long {
        var headResponse: Response? = null
        try {
            // 首先请求 head，得到下载文件的大小
            val headRequest = Request.Builder()
                .url(task.url)
                .head()
            task.call = task.okHttpClient.newCall(headRequest.build())
            headResponse = task.call!!.execute()
            // A missing body throws here, and the generic catch turns that into code 400.
            val body = headResponse.body!!
            if (task.filePath.isNullOrEmpty()) {
                body.contentType()?.run { task.filePath = "${type}/${subtype}" }
            }
            // This may be -1 when the length is unknown, and the caller treats that as success
            // because only Long.MIN_VALUE counts as failure.
            return body.contentLength()
        } catch (e: InterruptedIOException) {
            task.onProgress(
                0, "Download Timeout", 0,
                408
            )
        } catch (e: SocketException) {
            WebViewUtils.logWarning(TAG, e.toString())
            task.onProgress(
                0, "Network Error! $e", 0,
                503
            )
        } catch (e: Exception) {
            WebViewUtils.logWarning(TAG, e.toString())
            task.onProgress(
                0, "Download Failed! $e", 0,
                400
            )
        } finally {
            headResponse?.close()
        }
        return Long.MIN_VALUE
    }
}
