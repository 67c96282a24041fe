/*
 * Produces a trimmed copy of a source video for the edit screen and makes it the player's active
 * path. `launch` starts the session and stores the coroutine job. `run` wraps `trim`: on
 * cancellation it runs the fallback task on Main and rethrows, other errors are logged and sent to
 * the failure task, and the job reference is always cleared. `trim` picks a path, asks the screen
 * to switch to it if needed, waits, then runs the success task.
 */
package com.lormeren.video.business.ralmevel

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import android.util.Log
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * 增强裁剪任务。将源视频裁剪至 absStart-absEnd，并等待其成为当前主路径；期间更新 UI 进度，结束时清除任务引用。
 */
class EnhanceTrimTask(
    private val source: MediaItem.VideoItem,
    private val screen: RalmeVelEditScreen,
    private val absStart: Long,
    private val absEnd: Long,
) {
    /**
     * Begins the trim session, then runs this task on IO in the screen's lifecycleScope (cancelled
     * with that lifecycle); the job is kept on the studio holder so the trim can be cancelled.
     */
    fun launch() {
        screen.studioStateHolder.beginEnhanceTrimSession()
        screen.studioStateHolder.enhanceTrimJob = screen.lifecycleScope.launch(Dispatchers.IO) { run() }
    }

    suspend fun run() {
        try {
            trim()
        } catch (e: CancellationException) {
            // `NonCancellable` lets this Main-thread fallback run even though the coroutine is
            // already cancelled, and rethrowing keeps the cancellation propagating to the parent.
            withContext(NonCancellable + Dispatchers.Main) { EnhanceTrimFailureFallbackTask(screen).run() }
            throw e
        } catch (e: Throwable) {
            Log.e("RalmeVelEditScreen", "startEnhanceTrim failed", e)
            withContext(Dispatchers.Main) { EnhanceTrimFailureTask(screen).run() }
        } finally {
            // Runs after success, failure and cancellation alike, so a finished or cancelled trim
            // no longer looks active.
            screen.studioStateHolder.enhanceTrimJob = null
        }
    }

    private suspend fun trim() {
        val sourcePath = source.path.takeIf { it.isNotBlank() }
        // A null or blank source path gives false, which forces the trim branch.
        val pathAlreadyInCacheDir = sourcePath?.let { sp ->
            File(sp).exists() && RalmeVelCache2.isInCacheDir(sp)
        } ?: false
        // The path is chosen in three steps: an existing source already inside the cache dir is
        // reused with no trim; otherwise a non-empty cached trim is reused; otherwise the editor
        // clips a new file.
        val resolvedPath: String? = when {
            pathAlreadyInCacheDir -> sourcePath
            else -> {
                val sourceInfo = RalmeVelEditScreen.buildSourceInfo(source, absStart, absEnd)
                val cacheFile = RalmeVelCache2.cacheFileFor(sourceInfo)
                // A zero-length cache file counts as missing, so it is trimmed again rather than
                // played.
                val cachedPath = if (cacheFile.exists() && cacheFile.length() > 0L) cacheFile.absolutePath else null
                cachedPath ?: run {
                    val outputPath = RalmeVelCache2.cacheFileFor(sourceInfo).absolutePath
                    screen.studioStateHolder.enhanceTrimOutputPath = outputPath
                    val helper = RalmeVelVideoEditorHelper()
                    val realPath = helper.runEditorTask(
                        source = source.uri.toString(),
                        tag = "clip",
                        onProgress = { p -> screen.studioStateHolder.setEnhanceTrimProgress(p) },
                        block = ClipVideoFunction(startMs = absStart, endMs = absEnd, outputPath = outputPath),
                    )
                    // The file the editor returns, not `outputPath`, is what gets registered and
                    // used from here on.
                    RalmeVelCache2.registerPath(realPath.absolutePath)
                    realPath.absolutePath
                }
            }
        }
        // When the player already shows this path, the switch and the wait are skipped.
        val shouldWaitForPlayer = screen.studioStateHolder.activeMainPath.value != resolvedPath
        if (shouldWaitForPlayer) {
            withContext(Dispatchers.Main) {
                StartEnhanceTrimSegmentTask(
                    segmentIsAlreadyTrimmed = pathAlreadyInCacheDir,
                    screen = screen,
                    trimmedPath = resolvedPath,
                    absEnd = absEnd,
                    absStart = absStart,
                ).run()
            }
            // 等待当前主路径切换为裁剪结果
            screen.studioStateHolder.activeMainPath.first { activePath -> activePath == resolvedPath }
        }
        // Reached only once the result path is active; any earlier exception goes to `run`'s
        // handlers instead.
        withContext(Dispatchers.Main) { EnhanceTrimSuccessTask(screen).run() }
    }
}
