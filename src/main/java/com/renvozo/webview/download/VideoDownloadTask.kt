/*
 * Holds one video download's state: the url, the client to fetch it with, the listeners waiting on
 * it and a temp file path derived only from the url. Callbacks are appended and invoked under the
 * task's own monitor.
 */
package com.renvozo.webview.download

import android.content.Context
import com.renvozo.webview.core.WebViewMediaFileManager
import com.renvozo.webview.utils.FileUtils2
import okhttp3.OkHttpClient

/**
 * 视频下载使用, 支持同一链接对应多个回调
 */
class VideoDownloadTask(
        val context: Context,
        /**
         * 下载链接
         */
        val url: String,
        /**
         * OkHttp Client对象
         */
        val okHttpClient: OkHttpClient){
    /**
     * 回调清单
     */
    val callbacks = ArrayList<(status: Int, message: String, path: String) -> Unit>()
    /**
     * 临时文件路径
     */
    val tempPath: String = WebViewMediaFileManager
            .registerTempFile(null, FileUtils2.md5Base36(url) + ".tmp")

    companion object {
        @JvmStatic
        fun notifyCallbacks(task: VideoDownloadTask, status: Int, message: String, path: String) {
            // Holding the task lock across every listener call means a callback added concurrently
            // either runs in this pass or is registered after it finishes.
            synchronized(task) {
                task.callbacks.forEach {
                    it(status, message, path)
                }
            }
        }
    }
}
