/*
 * Forwards progress and completion of one resource's upload to its ImageAigcTask: progress goes
 * into the task's shared ProgressUpdater, and completion removes the resource's key from
 * pendingUploads, delivers the response, then advances the running total.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.resource.AigcResource2
import aigc.upload.UploadListener
import aigc.upload.UploadResponse
import util.ResultCallback

internal class ImageUploadCallback(
    private val resource: AigcResource2,
    private val task: ImageAigcTask,
    private val callback: ResultCallback<UploadResponse>
) : UploadListener {
    override fun onProgress(percent: Double) {
        val updater = task.progressUpdater
        val progress = percent.toFloat()
        // 只在当前文件进度前进时更新总进度
        if (progress > updater.lastPercent) {
            updater.lastPercent = progress
            // With 100 per finished file, the fraction is (currentProgress + percent) /
            // totalProgress; for example, one of two files done (total 200) at 40% gives 140/200 =
            // 0.7.
            updater.callback.onProgress((updater.currentProgress + progress) / updater.totalProgress)
        }
    }

    override fun onComplete(uploadResponse: UploadResponse) {
        task.pendingUploads.remove(resource.key())
        callback.onResult(uploadResponse)
        // 当前文件完成，累计进度加 100 并重置当前文件进度
        val updater = task.progressUpdater
        // Resetting to -1 lets the next file's first report, even 0%, pass the increase check.
        updater.lastPercent = -1.0f
        updater.currentProgress += 100f
        updater.callback.onProgress(updater.currentProgress / updater.totalProgress)
    }
}
