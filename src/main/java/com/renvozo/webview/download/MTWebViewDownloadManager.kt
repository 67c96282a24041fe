/*
 * Starts and tracks web downloads: one-off saves of a link into device media, shared file tasks
 * per url, and shared video tasks per url. Two maps keyed by url hold live tasks, so a repeated
 * request for the same link attaches another callback instead of starting another transfer.
 * fileTaskMap is guarded by its own monitor and taskMap by this object's monitor. An entry leaves
 * its map through cancelFile or when a video task reports, after which the next request for that
 * url builds a fresh task.
 */
package com.renvozo.webview.download

import android.content.Context
import com.lormeren.video.R
import com.renvozo.webview.utils.saveStreamToMedia
import com.renvozo.webview.utils.WebViewUtils
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mediachooser.MediaChooserHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import ioutils.StreamCloser
import toast.ToastUtils

/**
 * 网页下载管理类
 */
object MTWebViewDownloadManager {

    /**
     * 每个视频链接对应一个任务, 回调可能包含多个
     */
    private val taskMap: HashMap<String /* 链接 */, VideoDownloadTask> = hashMapOf()

    /**
     * 下载链接与下载任务的对应关系
     */
    private val fileTaskMap: HashMap<String /* 链接 */, DownloadTask> = hashMapOf()

    /**
     * OkHttp的client
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(2000, TimeUnit.MILLISECONDS)
            .writeTimeout(4000, TimeUnit.MILLISECONDS)
            .readTimeout(4000, TimeUnit.MILLISECONDS)
            .build()


    /**
     * 根据链接取消正在进行的任务
     */
    @JvmStatic
    fun cancelFile(src: String): Boolean {
        // Removal and flagging happen under the map lock, so once this returns true no later
        // downloadFile call can pick up the canceled task.
        synchronized(fileTaskMap) {
            val task = fileTaskMap.remove(src)
            if (task != null) {
                synchronized(task) {
                    task.canceled = true
                    task.call?.cancel()
                }
            }
            // True only when a task for src was still registered, so a second call for the same
            // url returns false.
            return task != null
        }
    }

    @JvmStatic
    fun downloadFromNetwork(context: Context, url: String) {
        // Shortcut that shows the toast and discards the result.
        downloadFromNetwork(context, url, true) { _, _, _ -> }
    }

    @JvmStatic
    fun downloadFromNetwork(context: Context, url: String, showToast: Boolean, block: (status: Int, message: String, path: String) -> Unit) {
        // The coroutine captures only the application context, never the passed context itself.
        val appContext = context.applicationContext
        GlobalScope.launch(context = Dispatchers.IO) {
            var response: Response? = null
            try {
                val request: Request = Request.Builder()
                        .url(url)
                        .build()
                val res: Response = okHttpClient.newCall(request)
                        .execute()
                response = res
                val body = res.body
                if (res.isSuccessful && body != null) {
                    // Falls back to image/jpeg when the server sends no Content-Type; this type
                    // picks both the display name and the media entry.
                    val mimeType = res.header("Content-Type") ?: "image/jpeg"
                    val inputStream: InputStream = body.byteStream()
                    val chooserProtocol = MediaChooserHelper.a
                    val displayName = chooserProtocol.createImagePath(appContext, url, mimeType)
                    val filePath = inputStream.saveStreamToMedia(appContext, displayName, mimeType)
                    // A null or empty path from saveStreamToMedia counts as failure and yields
                    // status 500 with empty message and path.
                    if (filePath != null && filePath.isNotEmpty()) {
                        if (showToast) {
                            withContext(Dispatchers.Main) {
                                ToastUtils.show(appContext.getString(R.string.mtb_alerted_save) + " " + displayName)
                            }
                        }
                        // Status 0 with the saved path is the only success report, and block runs
                        // on the IO thread, not Main.
                        block(0, "", filePath)
                    } else {
                        block(500, "", "")
                    }
                } else {
                    // A non-2xx or bodiless response puts the HTTP code in the message, e.g. "code
                    // : 404".
                    block(500, "code : ${res.code}", "")
                }
            } catch (e: Exception) {
                WebViewUtils.logWarning("CommonWebView", e.toString())
                block(500, "$e", "")
            } finally {
                // Runs on every path, exceptions included, so the response is closed whenever
                // execute has returned one.
                StreamCloser.closeQuietly(response)
            }
        }

    }

    /**
     * 针对常规链接的下载
     */
    suspend fun downloadFile(url: String,
                             filePath: String?,
                             isVideo: Boolean,
                             timeout: Long,
                             showToast: Boolean,
                             callback: DownloadCallback) {
        // Get-or-create under the map lock: a second caller for the same url gets the existing
        // task, and its own filePath, isVideo, timeout and showToast are ignored.
        val task = synchronized(fileTaskMap) {
            var task = fileTaskMap[url]
            if (task == null) {
                task = DownloadTask(
                        isVideo = isVideo,
                        url = url,
                        showToast = showToast,
                        filePath = filePath,
                        timeout = timeout)
                fileTaskMap[url] = task
            }
            return@synchronized task
        }
        // Added under the task lock because DownloadTask notifies its callbacks under that same
        // lock.
        synchronized(task) {
            task.callbacks.add(callback)
        }
        // The caller suspends until DownloadFileRunner.run returns on an IO thread, and each call
        // runs it for the shared task.
        withContext(Dispatchers.IO) {
            DownloadFileRunner(task).run()
        }
    }

    /**
     * 针对视频链接的下载
     */
    @Synchronized
    fun downloadVideoFromNetwork(context: Context, url: String, block: (status: Int, message: String, path: String) -> Unit) {
        // The function is @Synchronized on this object, so the lookup and the insert below cannot
        // interleave with another caller or with the removal in the wrapper callback.
        val task = taskMap[url]
        if (task == null) {
            val appContext = context.applicationContext
            val newTask = VideoDownloadTask(appContext, url, okHttpClient)
            // Wraps the first caller's block so the url leaves taskMap before results are
            // forwarded; the removal takes the same monitor as @Synchronized, so a request made
            // after completion starts a new task.
            val callback: (status: Int, message: String, path: String) -> Unit = { status, message, path ->
                synchronized(MTWebViewDownloadManager) {
                    taskMap.remove(url)
                }
                block(status, message, path)
            }
            synchronized(newTask) {
                newTask.callbacks.add(callback)
            }
            // Registered before launching, so requests arriving during the download attach to this
            // task.
            taskMap[url] = newTask
            GlobalScope.launch(Dispatchers.IO) {
                VideoDownloadRunner(newTask).run()
            }
        } else {
            synchronized(task) {
                // A later caller joins the running download and receives the same status, message
                // and path as the first, without the removal wrapper.
                task.callbacks.add(block)
            }
        }
    }
}
