/*
 * Opens a video with an editor, pulls frames at given times and closes the editor again. The first
 * access to the object sets the editor library's Android context in its init block.
 * generatePreview runs on Dispatchers.Default and passes each frame to a suspend callback, scaling
 * it to a square first if a size is given. generateSinglePreviewBitmap does the same for one time
 * on the caller's thread and returns the bitmap. Both log failures and swallow them rather than
 * rethrowing.
 */
package com.lormeren.video.utils.preview

import appcontext.AppContextHolder
import android.graphics.Bitmap
import app.log.logWithStackTrace
import logging.LoggerProvider
import com.lormeren.video.mediakit.UriMediaSource
import com.renvozo.media.tools.editor.MTMVVideoEditor
import com.renvozo.media.tools.editor.VideoEditorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 预览时间轴的
 */
object PreviewFrameGenerateTools {

    /**
     * Runs once, before either method obtains an editor, so every editor is created after the
     * context is set.
     */
    init {
        MTMVVideoEditor.setAndroidContext(AppContextHolder.getAppContext().applicationContext)
    }

    /** 获取预览帧 */
    suspend fun generatePreview(
        mediaInfo: UriMediaSource,
        times: ArrayList<Long>,
        onLoadFrame: suspend (PreviewFrame) -> Unit,
        previewSize: Int? = null
    ) {
        // The function suspends until every requested time has been tried and its frame delivered.
        withContext(Dispatchers.Default) {
            // 打开视频并生成预览帧
            VideoEditorFactory.obtainVideoEditor(AppContextHolder.getAppContext()).run {
                try {
                    // Cleanup in finally still runs when open returns false.
                    if (open(mediaInfo.path)) {
                        startGetFrame()
                        // Times are handled in list order; a time whose getFrame returns null is
                        // skipped with no callback.
                        times.forEach { time ->
                            getFrame(time / 1000f)?.let { frame ->
                                val bitmap = previewSize?.let { size ->
                                    Bitmap.createScaledBitmap(frame, size, size, true).also { scaled ->
                                        if (scaled !== frame) frame.recycle()
                                    }
                                } ?: frame
                                // The next frame is fetched only after this callback returns.
                                // Exceptions it throws are logged and stop the remaining times.
                                onLoadFrame(PreviewFrame(time, bitmap))
                            }
                        }
                    } else {
                        LoggerProvider.getLogger().logWithStackTrace("PreviewFrameGenerateTools", "open fail", null)
                    }
                } catch (e: Exception) {
                    LoggerProvider.getLogger().logWithStackTrace("PreviewFrameGenerateTools", null, e)
                } finally {
                    // Runs after success, failed open or an exception, so the editor is always
                    // released.
                    stopGetFrame()
                    close()
                    release()
                }
            }
        }
    }

    /** 获取单张预览帧 */
    fun generateSinglePreviewBitmap(mediaInfo: UriMediaSource, timePos: Long): Bitmap? {
        // Nullable so that finally skips cleanup when obtainVideoEditor itself throws.
        var editor: MTMVVideoEditor? = null
        // 打开视频并生成预览帧
        return try {
            val path = mediaInfo.path
            editor = VideoEditorFactory.obtainVideoEditor(AppContextHolder.getAppContext())
            if (editor.open(path)) {
                editor.startGetFrame()
                // The frame is returned at the editor's own size; timePos is divided by 1000, so
                // 1500 becomes 1.5f.
                editor.getFrame(timePos / 1000f)
            } else {
                LoggerProvider.getLogger().logWithStackTrace("PreviewFrameGenerateTools", "open fail", null)
                null
            }
        } catch (e: Exception) {
            LoggerProvider.getLogger().logWithStackTrace("PreviewFrameGenerateTools", null, e)
            null
        } finally {
            // Runs after the frame is taken, so the returned bitmap outlives the editor.
            editor?.stopGetFrame()
            editor?.close()
            editor?.release()
        }
    }
}
