/*
 * Reads file size, dimensions, duration and preview frames from images and videos through
 * MediaMetadataRetriever, ContentResolver and BitmapUtils. Each retriever is released in a finally
 * block after use. Width and height are swapped for videos rotated by 90 or 270 degrees, so
 * callers get the display orientation. getMediaMessage and getVideoResolution return zero values
 * on any exception, and length ignores errors while reading its cursor. getDuration and
 * getThreeFrameAtVideo let setDataSource failures reach the caller.
 */
package com.lormeren.video.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore.MediaColumns
import logging.LoggerProvider
import app.log.logWithStackTrace
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import java.io.File

object MediaTools {

    data class MediaMessage(
        val fileSize: Long = 0,// 字节数
        val width: Int = 0,//视频宽
        val height: Int = 0,//视频高
        val duration: Long = 0,// 毫秒
    )


    /**
     * 毫秒
     */
    suspend fun getDuration(context: Context, uri: Uri): Long {
        /**
         * Returns 0 when the duration key is missing; a failing setDataSource or a non-numeric
         * value propagates as an exception after the retriever is released.
         */
        val retriever = MediaMetadataRetriever()
        try {
        retriever.setDataSource(context, uri)
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
            ?: 0
        } finally {
            retriever.release()
        }
    }


    suspend fun getMediaMessage(
        context: Context,
        uri: Uri,
        mediaType: MediaType,
    ): MediaMessage {
        return try {
            // The size is read first and kept for both media types, but if anything later throws,
            // the catch returns an all-zero MediaMessage and the size is lost.
            val fileSize = length(context, uri)
            if (mediaType == MediaType.IMAGE) {
                // Images take width and height from the x and y of the bitmap size and keep the
                // default zero duration; a null size gives 0 by 0.
                val size = BitmapUtils.getBitmapSize(uri)
                MediaMessage(fileSize, size?.x ?: 0, size?.y ?: 0)
            } else {
                val retriever = MediaMetadataRetriever()
                try {
                retriever.setDataSource(context, uri)
                val duration =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                        ?: 0
                // 视频的旋转角度
                val rotation =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        ?.toInt() ?: 0
                // 默认会获取视频原宽/高，不会根据方向自动变换宽/高，需要自己处理旋转
                var width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
                var height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
                // 需要根据角度进行宽高的交换
                if (rotation == 90 || rotation == 270) {
                    val temp = width
                    width = height
                    height = temp
                }
                MediaMessage(fileSize, width, height, duration)
                } finally {
                    retriever.release()
                }
            }

        } catch (e: Exception) {
            LoggerProvider.getLogger().logWithStackTrace("MediaTools", "getMediaMessage$uri", e)
            MediaMessage()
        }
    }


    /**
     * 获取视频预览图
     */
    fun getThreeFrameAtVideo(context: Context, uri: Uri, ratio: Float): List<Bitmap?> {
        val mmr: MediaMetadataRetriever = MediaMetadataRetriever()
        try {
        mmr.setDataSource(context, uri)
        // The metadata duration is in milliseconds and is scaled by 1000 to microseconds, the unit
        // getFrameAtTime takes.
        val duration: Long = 1000L * (
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                )
        val images = Array<Bitmap?>(3) { null }
        // On API 28 and above, the real frame count minus one is used. Earlier versions estimate
        // it from whole seconds at 24 fps, so a 10 s clip gives 239, while a clip under one second
        // gives -1 and a zero interval.
        val videoFps = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)?.toInt() ?: 0) - 1
        } else {
            (duration / 1000 / 1000 * 24).toInt() - 1
        }
        // For that 10 s clip, the gap between neighbouring frames is 10,000,000 / 239 = 41841 µs.
        val frameInternal = if (videoFps > 0) duration / videoFps else 0L
        var frameNum = 0
        while (frameNum < images.size) {
            // Frames are taken at the ratio point, one interval before it and one interval after
            // it. With ratio 0.5 this gives 5,000,000, then 4,958,159, then 5,041,841 µs, in that
            // order in the list. With a zero interval, all three frames share one timestamp.
            var time =
                if (frameNum == 0) (duration * ratio).toLong() else if (frameNum == 1) (duration * ratio).toLong() - frameInternal else ((duration * ratio).toLong() + frameInternal)
            // getFrameAtTime returns null when no frame can be produced, and that slot stays null
            // in the result.
            images[frameNum] = mmr.getFrameAtTime(time)
            frameNum++
        }
        return images.toList()
        } finally {
            mmr.release()
        }
    }

    /**
     * Performs the same rotation-aware width and height lookup as getMediaMessage, but any failure
     * is printed and reported as (0, 0).
     */
    fun getVideoResolution(context: Context, uri: Uri): Pair<Int, Int> {
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(context, uri)
            // 视频的旋转角度
            val rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toInt() ?: 0
            // 默认会获取视频原宽/高，不会根据方向自动变换宽/高，需要自己处理旋转
            var width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
            var height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
            // 需要根据角度进行宽高的交换
            if (rotation == 90 || rotation == 270) {
                val temp = width
                width = height
                height = temp
            }
            return Pair(width, height)
        } catch (e: Exception) {
            e.printStackTrace()
            return Pair(0, 0)
        } finally {
            mmr.release()
        }
    }

    /**
     * Returns the byte size behind a file or content URI, or 0 for any other scheme.
     */
    fun length(context: Context, uri: Uri): Long {
        var value: Long = 0
        when (uri.scheme) {
            ContentResolver.SCHEME_FILE -> {
                // java.io.File.length returns 0 for a missing file, so a bad file path yields 0
                // rather than an error.
                return File(uri.path).length()
            }

            ContentResolver.SCHEME_CONTENT -> {
                var cursor =
                    context.contentResolver.query(uri, null, null, null, null)
                try {
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // Content URIs are sized through the filesystem path in the DATA
                            // column of the first row. A missing row or column leaves 0 because
                            // the exception is swallowed, but an exception from the query call
                            // itself is outside the try.
                            value =
                                File(cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.DATA))).length()
                        }
                    }
                } catch (e: java.lang.Exception) {
                } finally {
                    if (cursor != null && !cursor.isClosed) {
                        cursor.close()
                    }
                }
            }
        }
        return value
    }
}
