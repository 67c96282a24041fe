/*
 * Fans several range downloads into one listener. It forwards the first onStart and every
 * onProgress to the task's callback, and calls that callback's onComplete only after total
 * completions have been counted.
 */
package com.renvozo.lib.videocache3.main

/**
 * @Description 用于跟踪预缓存任务下载情况
 */
class PreloadCountingCallback(
    private val task: PeriodPreloadTask,
    private var total: Int
) : PreloadCallback {

    /**
     * -1 marks "not started", so onStart forwards only on its first call; after that the field
     * sums the speed values passed to onProgress.
     */
    private var downloaded = -1L

    override fun onStart() {
        if (downloaded < 0L) {
            downloaded = 0L
            val callback = task.callback
            callback?.onStart()
        }
    }

    override fun onProgress(downloaded: Long, speed: Int, offset: Long, length: Long) {
        this.downloaded += speed
        val callback = task.callback
        // The parameter values, not the running sum, are forwarded.
        callback?.onProgress(downloaded, speed, offset, length)
    }

    override fun onComplete() {
        // Locked on the task so that completions from different range downloads decrement total
        // one at a time. Only the call that brings total to 0 notifies; extra calls push it
        // negative without notifying again.
        synchronized(task) {
            total--
            VideoCacheLogger.logDebug("period preload complete one, total=$total $downloaded")
            if (total == 0) {
                task.callback?.onComplete()
            }
        }
    }

}
