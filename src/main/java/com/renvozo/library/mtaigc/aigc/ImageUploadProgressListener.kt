/*
 * Feeds upload percentages into the owning task's ProgressUpdater, reporting only when they rise,
 * but does nothing on completion, so it neither advances the running total nor removes pending
 * uploads.
 */
package com.renvozo.library.mtaigc.aigc

import aigc.upload.UploadListener
import aigc.upload.UploadResponse

internal class ImageUploadProgressListener(
    private val task: ImageAigcTask
) : UploadListener {
    override fun onProgress(percent: Double) {
        val updater = task.progressUpdater
        val progress = percent.toFloat()
        // 只在当前文件进度前进时更新总进度
        if (progress > updater.lastPercent) {
            updater.lastPercent = progress
            updater.callback.onProgress((updater.currentProgress + progress) / updater.totalProgress)
        }
    }

    override fun onComplete(uploadResponse: UploadResponse) {}
}
