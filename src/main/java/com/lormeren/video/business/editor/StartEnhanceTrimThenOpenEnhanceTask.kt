/*
 * Runs one clip edit of the source between startMs and endMs, streaming its progress into
 * holder._enhanceTrimProgress and handing the result to the holder on the main thread.
 * Cancellation and other errors both go through StartEnhanceTrimFailureHandler on the main thread,
 * and only cancellation is rethrown. holder.enhanceTrimJob is cleared on every exit path.
 */
package com.lormeren.video.business.editor

import logging.LoggerProvider
import com.lormeren.video.business.ralmevel.ClipVideoFunction
import com.lormeren.video.business.ralmevel.RalmeVelVideoEditorHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import app.log.logWithStackTrace

/** 用 RalmeVel 裁剪 [startMs, endMs] 区间到 [outputPath]；成功、取消或失败后都在主线程收尾。 */
internal class StartEnhanceTrimThenOpenEnhanceTask(
    private val sourcePath: String,
    private val outputPath: String,
    private val startMs: Long,
    private val endMs: Long,
    private val holder: VideoStudioStateHolder,
) {
    suspend fun run() {
        try {
            val editorHelper = RalmeVelVideoEditorHelper()
            // Inside this initializer, outputPath still means the constructor property. The file
            // returned by runEditorTask shadows it only after this line.
            val outputPath = editorHelper.runEditorTask(
                source = sourcePath,
                tag = "clip",
                onProgress = { holder._enhanceTrimProgress.value = it },
                block = ClipVideoFunction(
                    startMs = startMs,
                    endMs = endMs,
                    outputPath = outputPath,
                ),
            )
            // This is reached only when runEditorTask returns normally. The returned File's
            // absolute path becomes the new source, not the constructor's outputPath.
            withContext(Dispatchers.Main) { holder.applyEnhanceTrimmedSource(outputPath.absolutePath) }
        } catch (e: CancellationException) {
            // 取消时仍需在主线程完成收尾，再继续抛出
            withContext(NonCancellable + Dispatchers.Main) { StartEnhanceTrimFailureHandler(holder).run() }
            // Rethrowing lets the caller see the cancellation. This catch must stay above the
            // Throwable one, which would otherwise swallow it.
            throw e
        } catch (e: Throwable) {
            LoggerProvider.getLogger().logWithStackTrace(
                "EnhanceTrim",
                "startEnhanceTrimThenOpenEnhance failed",
                e,
            )
            withContext(Dispatchers.Main) { StartEnhanceTrimFailureHandler(holder).run() }
        } finally {
            // This runs after any cleanup above, back on the dispatcher that run was called on.
            holder.enhanceTrimJob = null
        }
    }
}
