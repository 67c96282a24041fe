/*
 * Runs jobs on the native MTMVVideoEditor: reading a source's properties, cutting a time range,
 * and re-encoding at a requested size, frame rate and bitrate. Every job goes through
 * runEditorTask, which obtains a fresh editor, opens the source on the IO dispatcher, runs a
 * configuring block and turns the outcome into a suspend result or exception. The Blocking
 * variants wrap the suspend calls in runBlocking for callers outside coroutines, and
 * compressBlocking only builds an export request. The editor's Android context is set at
 * construction of each helper.
 */
package com.lormeren.video.business.ralmevel

import android.util.Log
import appcontext.AppContextHolder
import com.renvozo.media.tools.editor.MTMVVideoEditor
import com.renvozo.media.tools.editor.VideoEditorFactory
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

class RalmeVelVideoEditorHelper() {
    private val context = AppContextHolder.getApplication().applicationContext

    init {
        // Set in init so the context is in place before runEditorTask obtains any editor through
        // this helper.
        MTMVVideoEditor.setAndroidContext(context)
    }

    /**
     * Reads numeric values by key from the opened editor and packs them into RalmeVelVideoInfo,
     * with rate widened to Float and duration and bitrate to Long. Duration is key 8 minus key 7,
     * the same span export uses when a request has no range. Progress is ignored.
     */
    suspend fun getVideoInfo(source: String) = runEditorTask(
        source = source,
        tag = "getVideoInfo",
        onProgress = { fValue -> },
        block = { editor ->
            val oriWidth = editor.MVVE_GetValue(2, 0, 0)
            val oriHeight = editor.MVVE_GetValue(3, 0, 0)
            val rate = editor.MVVE_GetValue(4, 0, 0)
            val rotate = editor.MVVE_GetValue(5, 0, 0)
            val duration = (editor.MVVE_GetValue(8, 0, 0) - editor.MVVE_GetValue(
                7,
                0,
                0
            )).toLong()
            val bitrate = editor.MVVE_GetValue(10, 0, 0).toLong()
            val iframeInterval = editor.MVVE_GetValue(11, 0, 0)
            RalmeVelVideoInfo(
                oriWidth,
                oriHeight,
                rate.toFloat(),
                rotate,
                duration,
                bitrate
            )
        })

    /**
     * Blocks the calling thread on export; the request sets no startMs or endMs, so their defaults
     * decide whether export treats it as a range or the whole span.
     */
    fun compressBlocking(
        source: String,
        outputPath: String,
        outputWidth: Int,
        outputHeight: Int,
        outputFrameRate: Float,
        outputBitrate: Long,
    ): File = runBlocking {
        export(
            request = RalmeVelVideoExportRequest(
                source = source,
                outputPath = outputPath,
                outputWidth = outputWidth,
                outputHeight = outputHeight,
                outputFrameRate = outputFrameRate,
                outputBitrate = outputBitrate
            ),
            onProgress = { fValue -> },
        )
    }

    /**
     * Cuts startMs to endMs into outputPath and blocks until done; both times are narrowed to Int
     * before they reach the editor.
     */
    fun clipBlocking(
        source: String,
        outputPath: String,
        startMs: Long,
        endMs: Long
    ): File = runBlocking {
        runEditorTask(
            source = source,
            tag = "clip",
            onProgress = { fValue -> },
            block = { editor ->
                // first clip asset
                val asset = 0
                editor.MVVE_SetValue(asset, 16, 0)
                editor.MVVE_SetValue(asset, 17, 0)
                editor.MVVE_SetValue(asset, 12, startMs.toInt())
                editor.MVVE_SetValue(asset, 13, endMs.toInt())
                editor.MVVE_SetValue(asset, 0, 1)
                editor.MVVE_SetValue(asset, 21, 7)
                editor.MVVE_SetValue(asset, 22, if (outputPath.endsWith(".webm")) 8 else 4)
                editor.MVVE_SetValue(asset, 14, outputPath)
                editor.MVVE_SetValue(asset, 15, 0)
                if (editor.MVVE_CreateStartFromClipAsset(asset, 0).not()) {
                    // runEditorTask's catch hands this exception to the caller, so a failed start
                    // surfaces from clipBlocking itself.
                    throw IllegalStateException("RalmeVel video editor clip init failed: $outputPath")
                }
                editor.MVVE_StartDecodeAudio()
                File(outputPath)
            })
    }

    /**
     * Blocking form of export for callers outside coroutines, with progress ignored.
     */
    fun exportBlocking(request: RalmeVelVideoExportRequest): File = runBlocking {
        export(
            request = request,
            onProgress = { fValue -> },
        )
    }

    /**
     * Blocking form of getVideoInfo, returning its RalmeVelVideoInfo.
     */
    fun getVideoInfoBlocking(
        source: String,
    ) = runBlocking {
        getVideoInfo(source = source)
    }

    /**
     * Unlike clip, it defines its own clip asset from the source path before setting values on it.
     * With startMs 2000 and endMs 1500, hasRange is false, so the whole span is exported instead
     * of failing.
     */
    internal suspend fun export(
        request: RalmeVelVideoExportRequest,
        onProgress: (Float) -> Unit,
    ): File {
        // Exports the request's range, or the whole span (0 to value 8 minus value 7) when the
        // request gives no range, at the requested size and bitrate.
        return runEditorTask(
            source = request.source,
            tag = "export",
            onProgress = onProgress,
            block = { editor ->
                val asset = editor.MVVE_DefClipAsset(request.source, false, 0)
                editor.MVVE_SetValue(asset, 16, 0)
                editor.MVVE_SetValue(asset, 17, 0)
                val hasRange = request.endMs > request.startMs
                editor.MVVE_SetValue(asset, 12, if (hasRange) request.startMs.toInt() else 0)
                editor.MVVE_SetValue(asset, 13, if (hasRange) request.endMs.toInt() else editor.MVVE_GetValue(8, 0, 0) - editor.MVVE_GetValue(7, 0, 0))
                editor.MVVE_SetValue(asset, 0, 1)
                editor.MVVE_SetValue(asset, 21, 7)
                editor.MVVE_SetValue(asset, 22, if (request.outputPath.endsWith(".webm")) 8 else 4)
                editor.MVVE_SetValue(asset, 14, request.outputPath)
                editor.MVVE_SetValue(asset, 20, request.outputWidth)
                editor.MVVE_SetValue(asset, 21, request.outputHeight)
                editor.MVVE_SetValue(asset, 23, request.outputFrameRate.toInt())
                editor.MVVE_SetValue(asset, 15, request.outputBitrate.toInt())
                if (request.outputFrameRate > 0f) {
                    // A frame rate of 0 or less skips key 29, while key 23 above still receives
                    // the value; for 29.97 both keys get 29, since toInt truncates.
                    editor.MVVE_SetValue(asset, 29, request.outputFrameRate.toInt())
                }
                if (editor.MVVE_CreateStartFromClipAsset(asset, 0).not()) {
                    // A false start call becomes this exception, which runEditorTask passes back
                    // to the caller.
                    throw IllegalStateException("RalmeVel video editor compress init failed: ${request.source}")
                }
                editor.MVVE_StartDecodeAudio()
                File(request.outputPath)
            })
    }

    /**
     * Suspends until the block finishes on a job launched on IO; a failed open, a thrown block or
     * an aborted editor resumes the caller with an exception, otherwise with the block's result.
     */
    internal suspend fun <T> runEditorTask(
        source: String,
        tag: String,
        onProgress: (Float) -> Unit,
        block: (MTMVVideoEditor) -> T,
    ): T = suspendCancellableCoroutine { continuation ->
        val editor = VideoEditorFactory.obtainVideoEditor(context)
        editor.setListener(RalmeVelVideoEditorProgressListener(this, tag, source, onProgress))

        // The job takes the continuation's context with IO as its dispatcher, so it becomes a
        // child of the caller's Job and is cancelled along with it.
        val job = CoroutineScope(continuation.context + kotlinx.coroutines.Dispatchers.IO).launch {
            try {
                // Opening runs inside the job, so a failed open reaches the catch below like any
                // other error.
                if (editor.open(source).not()) {
                    throw IllegalStateException("RalmeVel video editor open failed: $source")
                }

                val result = block(editor)
                // An abort raised during the block turns an otherwise normal result into a
                // cancellation.
                if (editor.isAborted()) {
                    throw CancellationException("RalmeVel video editor aborted: $tag")
                }

                // The isActive checks skip resuming once the continuation has already been
                // cancelled or resumed.
                if (continuation.isActive) {
                    continuation.resume(result)
                }
            } catch (t: Throwable) {
                if (continuation.isActive) {
                    continuation.resumeWithException(t)
                }
            }
        }
        // Close and release are wrapped separately, so a throw from close does not skip release.
        job.invokeOnCompletion {
            runCatching { editor.close() }
            runCatching { editor.release() }
        }

        // Close and release run once, when the job completes, whether or not it ever started.
        continuation.invokeOnCancellation {
            // Abort is sent to the editor before the job is cancelled, and runCatching keeps a
            // failing abort from stopping the cancel.
            runCatching { editor.MVVE_AbortEdit(null) }
            job.cancel()
            logDebug("abort")
        }
    }

    fun logDebug(message: String) {
        // Any exception from Log.d is swallowed, so logging cannot break a caller; the tag is
        // fixed.
        runCatching { Log.d("AIGC_ENHANCE", message) }
    }
}
