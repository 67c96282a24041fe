/*
 * Collects every task that uploads the same key, so only one upload call is made for all of them.
 * The group itself is passed as the last argument to MediaChooserHelper.d.upload. Its invoke
 * records the outcome and notifies each TaskCallback, and addCallback replays a recorded outcome
 * to a callback that joins after completion.
 */
package com.renvozo.webview.protocol.network

internal class UploadGroup(
        val key: String,
        taskCallback: TaskCallback
) : (Int, Long, Int, String?) -> Unit {
    var responseCode = 0

    var bytesSent: Long = 0

    var message: String? = null

    var finished = false

    val callbacks = ArrayList<TaskCallback>().apply {
        add(taskCallback)
    }

    val taskIds = ArrayList<String>().apply {
        add(taskCallback.taskId)
    }

    var interval = 200 //上传进度回调时间

    @Synchronized
    fun addCallback(uploadCallback: TaskCallback) {
        // A late joiner is notified at once and is still added to both lists.
        if (finished) {
            uploadCallback.onComplete(responseCode, bytesSent, interval, message)
        }

        if (!callbacks.contains(uploadCallback)) {
            callbacks.add(uploadCallback)
            taskIds.add(uploadCallback.taskId)
        }
    }


    /**
     * 合并组完成
     * 1.将所有合并任务设置为完成
     */
    override fun invoke(code: Int, bytesSent: Long, bytesToSend: Int, message: String?) {
        //错误才移除，成功不移除
        if (code != 0 || message != null) {
            // Removing the group on failure lets the next start with this key begin a new upload;
            // after success the group stays, so later starts get the recorded result.
            UploadManager.removeGroup(key)
        }
        this.responseCode = code
        this.bytesSent = bytesSent
        // The third argument is stored in interval, which is the value replayed to late joiners in
        // that argument position.
        this.interval = bytesToSend
        this.message = message
        this.finished = true
        synchronized(this) {
            for (callback in callbacks) {
                callback.onComplete(code, bytesSent, bytesToSend, message)
            }
        }
    }
}
