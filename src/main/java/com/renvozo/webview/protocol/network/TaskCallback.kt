/*
 * Holds the last reported state of one upload and the subscribers that want it. updateProgress
 * stores each report and notifies subscribers, throttling intermediate successes by
 * params.timeInterval. subscribe replays the stored state to a newcomer. cancel sends 510 to all
 * subscribers and drops them. onComplete decides how the final report is made, and may first
 * forward the response data as a second request to params.url on an IO coroutine. subscribe,
 * cancel and updateProgress lock on this instance.
 */
package com.renvozo.webview.protocol.network

import com.renvozo.webview.utils.JsonUtils
import com.renvozo.webview.utils.WebViewUtils
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class TaskCallback(val params: UploadFileParams) {

    /** 任务ID */
    val taskId = params.taskId
    /** 文件大小 */
    val fileLength = File(params.filePath).length()
    /** 回调列表 */
    val callbacks = ArrayList<(Int, Long, Int, String?) -> Boolean>()

    private var cancelled = false
    private var hasProgress = false
    private var code = 0
    private var bytesSent: Long = 0
    private var data: String? = null
    private var httpStatus = 200

    /**
     * Time of the last delivered notification, used to throttle updateProgress.
     */
    private var lastNotifyTime: Long = 0

    @Synchronized
    fun subscribe(store: Boolean, callback: (Int, Long, Int, String?) -> Boolean) {
        // A new subscriber gets the stored state at once, so it sees progress made before it
        // subscribed.
        if (hasProgress) {
            callback(code, bytesSent, httpStatus, data)
        }
        if (store) {
            callbacks.add(callback)
        }
    }

    @Synchronized
    fun cancel() {
        cancelled = true
        for (callback in callbacks) {
            callback(510, bytesSent, httpStatus, data)
        }
        callbacks.clear()
    }

    @Synchronized
    fun updateProgress(code: Int, bytesSent: Long, httpStatus: Int, data: String?) {
        this.code = code
        this.bytesSent = bytesSent
        this.httpStatus = httpStatus
        this.data = data
        hasProgress = true
        // Only intermediate successes are throttled. With a timeInterval of 500, a report of 400
        // of 1000 bytes made 300 ms after the last one is stored but not sent. A complete or
        // non-zero-code report is always sent.
        if (code == 0 && bytesSent != fileLength && System.currentTimeMillis() - lastNotifyTime < params.timeInterval) {
            return
        }
        lastNotifyTime = System.currentTimeMillis()
        // Removals are collected and applied after the loop, so the list is not changed while it
        // is being iterated.
        val removeCallbacks = ArrayList<(Int, Long, Int, String?) -> Boolean>()
        callbacks.forEach { callback ->
            val needRemove = callback(code, bytesSent, httpStatus, data)
            if (needRemove) {
                removeCallbacks += callback
            }
        }
        callbacks.removeAll(removeCallbacks)
    }

    fun onComplete(code: Int, bytesSent: Long, httpStatus: Int, data: String?) {
        if (code == 0) {
            if (data != null) {
                if (!params.url.isNullOrEmpty()) {
                    GlobalScope.launch(Dispatchers.IO) {
                        val params = params
                        // A cancel() before this coroutine starts skips the forward entirely.
                        if (cancelled) {
                            return@launch
                        }
                        val newRequest = Request.Builder().apply {
                            url(params.url!!)
                            params.header?.let {
                                it.forEach { header ->
                                    header.value?.let { value -> addHeader(header.key, value) }
                                }
                            }
                        }
                        // dataMap mirrors the form body so the JSON and form encodings carry the
                        // same fields. Null form values are skipped, and the later "data" entry
                        // replaces any form key of that name.
                        val dataMap = HashMap<String, String>()
                        val bodyBuilder = FormBody.Builder()
                        params.formData?.let { form ->
                            form.forEach { item -> item.value?.let { dataMap[item.key] = it; bodyBuilder.add(item.key, it) } }
                        }
                        dataMap["data"] = data
                        bodyBuilder.add("data", data)
                        // POST uses JSON only when the Content-Type header contains
                        // application/json, and a form body otherwise. PUT always uses JSON. Any
                        // other method leaves the builder as GET, with no body.
                        if (params.method == "POST") {
                            if (params.header != null && params.header?.get("Content-Type")?.contains("application/json") == true) {
                                newRequest.post(
                                    RequestBody.create(
                                        null, JsonUtils.getGson().toJson(
                                            dataMap
                                        )
                                    )
                                )
                            } else {
                                newRequest.post(bodyBuilder.build())
                            }
                        } else if (params.method == "PUT") {
                            newRequest.put(
                                RequestBody.create(
                                    null, JsonUtils.getGson().toJson(
                                        dataMap
                                    )
                                )
                            )
                        }
                        try {
                            // Each forward builds its own client, using params.timeout in
                            // milliseconds for the connect, write and read timeouts.
                            val client = OkHttpClient.Builder()
                                .apply {
                                    connectTimeout(params.timeout, TimeUnit.MILLISECONDS)
                                    writeTimeout(params.timeout, TimeUnit.MILLISECONDS)
                                    readTimeout(params.timeout, TimeUnit.MILLISECONDS)
                                }
                                .build()
                            val response = client.newCall(newRequest.build()).execute()
                            // The forward's status and body replace the upload's own in the final
                            // report, which is sent as complete at fileLength.
                            updateProgress(0, fileLength, response.code, response.body?.string())
                        } catch (e: Exception) {
                            WebViewUtils.logException("CommonWebView", e.toString(), e)
                            // A failed forward reports code 400 and status 0, with the exception
                            // text appended to the original data.
                            updateProgress(400, fileLength, 0, data + e)
                        }
                    }
                    // The forwarding coroutine makes the only final report, so the direct update
                    // below is skipped.
                    return
                }
                updateProgress(code, bytesSent, httpStatus, data)
            } else {
                // A success without data is reported only when bytesSent differs from fileLength.
                if (bytesSent != fileLength)
                    updateProgress(code, bytesSent, httpStatus, null)
            }
        } else {
            updateProgress(code, bytesSent, httpStatus, data)
        }
    }
}
