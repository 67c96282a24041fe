package com.renvozo.webview.download

import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.OkHttpClient

/**
 * 下载任务对象封装类
 */
class DownloadTask(
        /**
         * 是否是视频链接
         */
        val isVideo: Boolean,
        /**
         * 下载链接
         */
        val url: String,
        /**
         * 提示框
         */
        val showToast: Boolean,
        /**
         * 文件存储路径
         */
        var filePath: String?,
        /**
         * 超时时间
         */
        timeout: Long) {

    /**
     * 回调清单
     */
    val callbacks = ArrayList<DownloadCallback>()

    /**
     * 进度
     */
    var progress = -1

    /**
     * 是否已取消
     */
    var canceled = false

    /**
     * 是否已结束
     */
    var finished = false

    /**
     * OkHttp的client
     */
    val okHttpClient: OkHttpClient =
            OkHttpClient.Builder()
                    .connectTimeout(2000, TimeUnit.MILLISECONDS)
                    .writeTimeout(4000, TimeUnit.MILLISECONDS)
                    .readTimeout(4000, TimeUnit.MILLISECONDS)
                    .callTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build()

    /**
     * OkHttpClient 的 Call 对象, 用于取消任务
     */
    var call: Call? = null

    /**
     * 进度通知
     */
    fun onProgress(index: Long, filePath: String?, downloaded: Long, status: Int) {
        MTWebViewDownloadManager.cancelFile(url)
        synchronized(this) {
            callbacks.forEach {
                it.onProgress(index, downloaded, status, progress, filePath)
            }
        }
    }

    /**
     * 下载完成通知
     */
    fun onComplete(id: Long, filePath: String?) {
        // Drops the task from fileTaskMap so a later downloadFile for this url starts afresh. The
        // task lock is taken only after cancelFile returns, so the two locks are always taken
        // in the same order.
        MTWebViewDownloadManager.cancelFile(url)
        synchronized(this) {
            callbacks.forEach {
                it.onComplete(id, filePath, id, progress)
            }
        }
    }

    /**
     * 状态变更通知
     */
    @Synchronized
    fun onUpdate(downloaded: Long, total: Long) {
        // Unlike the other notifiers, this leaves the task registered under its url.
        callbacks.forEach {
            it.onStatusChanged(progress, downloaded, total)
        }
    }
}
