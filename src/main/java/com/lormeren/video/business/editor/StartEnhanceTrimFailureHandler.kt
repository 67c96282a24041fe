/*
 * Cleans up after an enhance trim that failed or was cancelled.
 */
package com.lormeren.video.business.editor

import java.io.File

/** 裁剪失败：删除输出文件并结束 Enhance 裁剪。 */
internal class StartEnhanceTrimFailureHandler(
    private val holder: VideoStudioStateHolder,
) {
    fun run() {
        // A null path skips the deletion, but the holder is still told.
        holder.enhanceTrimOutputPath?.let { File(it).delete() }
        holder.finishEnhanceTrimFailure()
    }
}
