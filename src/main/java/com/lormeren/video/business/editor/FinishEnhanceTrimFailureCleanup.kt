/*
 * Deletes the temporary trim output, when a path is set, then finishes the trim failure.
 */
package com.lormeren.video.business.editor

import java.io.File

/**
 * 功能：失败时结束流程并清理临时输出文件。
 *
 * 技术实现：删除临时输出文件，再调用 finishEnhanceTrimFailure。
 */
private fun VideoStudioStateHolder.finishEnhanceTrimFailureCleanup() {
    enhanceTrimOutputPath?.let { File(it).delete() }
    finishEnhanceTrimFailure()
}
