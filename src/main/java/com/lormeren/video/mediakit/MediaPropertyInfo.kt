/*
 * Holds a media item's caller-supplied and probed sizes, rotation, duration and frame rate, and
 * builds one from a MediaSource, a MediaItem or a file path. Each reader switches to
 * Dispatchers.IO to probe the media, through MediaCodecUtil or, for images on the path route,
 * ImageUtils. It copies the probed values into local variables, builds the data class after the IO
 * block returns, and logs describe(). The derived properties pick real width or height by
 * orientation and fold the rotation into 0..359.
 */
package com.lormeren.video.mediakit

import android.content.Context
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LoggerProvider

/**
 * 媒体信息
 * - [width] 原始宽度
 * - [height] 原始高度
 * - [realWidth] 实际宽度
 * - [realHeight] 实际高度
 * - [orientation] 旋转角度（度）
 * - [duration] 时长
 * - [frameRate] 帧率
 */
data class MediaPropertyInfo(
    val width: Int,
    val height: Int,
    val realWidth: Int,
    val realHeight: Int,
    val orientation: Int,
    val duration: Long,
    val frameRate: Int,
) {

    /**
     * Returns realWidth when orientation % 180 is 90 (90, 270, 450) and realHeight otherwise, so
     * real 1920x1080 at orientation 0 gives 1080. Kotlin's % keeps the sign, so -90 % 180 is -90
     * and takes the else branch.
     */
    val displayWidth: Int
        get() = if (orientation % 180 == 90) realWidth else realHeight

    val displayHeight: Int
        get() = if (orientation % 180 == 90) realHeight else realWidth

    /**
     * Adding 360 before the second modulo maps negative angles into range: -90 gives 270, and 450
     * gives 90.
     */
    val normalizedRotation: Int
        get() = ((orientation % 360) + 360) % 360

    fun describe(): String = buildString {
        append("raw=").append(width).append("x").append(height)
        append(", real=").append(realWidth).append("x").append(realHeight)
        // Prints displayHeight first, so orientation 0 gives realWidth x realHeight and
        // orientation 90 gives realHeight x realWidth.
        append(", coded=").append(displayHeight).append("x").append(displayWidth)
        append(", orientation=").append(orientation)
        append(", normalizedRotation=").append(normalizedRotation)
        append(", duration=").append(duration)
        append(", frameRate=").append(frameRate)
    }

    companion object {

        /**
         * 获取媒体信息
         *
         * 从 [MediaSource] 读取媒体信息
         */
        suspend fun readMediaPropertyInfo(context: Context, input: MediaSource): MediaPropertyInfo {
            // 实际宽高
            var realWidth: Int = input.width
            var realHeight: Int = input.height
            // 旋转角
            var orientation = 0
            // 时长
            var duration = 0L
            // 帧率
            var frameRate = 0
            // withContext suspends until this block finishes, so the variables captured and
            // assigned inside it hold the probed values when the result is built. Any exception
            // from toUri or getMediaInfo propagates to the caller.
            withContext(Dispatchers.IO) {
                val uri = input.toUri(context)
                val mediaInfo = MediaCodecUtil.getMediaInfo(context, uri)
                realWidth = mediaInfo.rWidth
                realHeight = mediaInfo.rHeight
                orientation = mediaInfo.orientation
                duration = mediaInfo.duration
                frameRate = mediaInfo.frameRate
            }
            // width and height come from the source's own fields, while the real sizes come from
            // the probe, so the two pairs can differ.
            val result = MediaPropertyInfo(
                duration = duration,
                width = input.width,
                height = input.height,
                realWidth = realWidth,
                realHeight = realHeight,
                orientation = orientation,
                frameRate = frameRate
            )
            // The message is passed as a lambda, so describe() is called only when the logger
            // evaluates it.
            LoggerProvider.logger.info("MediaPropertyInfo") {
                "[readMediaPropertyInfo Media3] MediaSource=$input, MediaPropertyInfo=${result.describe()}"
            }
            return result
        }

        /**
         * 从 [MediaItem] 读取媒体信息
         */
        suspend fun readMediaPropertyInfo(context: Context, input: MediaItem): MediaPropertyInfo {
            // 实际宽高
            var realWidth: Int = input.width
            var realHeight: Int = input.height
            // 旋转角
            var orientation = 0
            // 时长
            var duration = 0L
            // 帧率
            var frameRate = 0
            // Same flow as the MediaSource reader, but the item's uri is used directly and needs
            // no context to resolve.
            withContext(Dispatchers.IO) {
                val uri = input.uri
                val mediaInfo = MediaCodecUtil.getMediaInfo(context, uri)
                realWidth = mediaInfo.rWidth
                realHeight = mediaInfo.rHeight
                orientation = mediaInfo.orientation
                duration = mediaInfo.duration
                frameRate = mediaInfo.frameRate
            }
            val result = MediaPropertyInfo(
                duration = duration,
                width = input.width,
                height = input.height,
                realWidth = realWidth,
                realHeight = realHeight,
                orientation = orientation,
                frameRate = frameRate
            )
            LoggerProvider.logger.info("MediaPropertyInfo") {
                "[readMediaPropertyInfo Media3] input=$input, MediaPropertyInfo=${result.describe()}"
            }
            return result
        }

        /**
         * 从路径读取媒体信息
         */
        suspend fun readPropertyInfoFromPath(
            context: Context,
            path: String,
            type: MediaType
        ): MediaPropertyInfo {
            // 实际宽高
            var realWidth: Int = 0
            var realHeight: Int = 0
            // 宽高
            var codeWidth = 0
            var codeHeight = 0
            // 旋转角
            var orientation: Int = 0
            // 时长
            var duration: Long = 0
            // 帧率
            var frameRate: Int = 0
            withContext(Dispatchers.IO) {
                // Types other than VIDEO and IMAGE leave every value at zero.
                when (type) {
                    MediaType.VIDEO -> {
                        // Unlike the URI readers, width and height here come from the probe's own
                        // width and height, not from the caller.
                        val mediaInfo = MediaCodecUtil.getMediaInfo(context, path)
                        realWidth = mediaInfo.rWidth
                        realHeight = mediaInfo.rHeight
                        codeWidth = mediaInfo.width
                        codeHeight = mediaInfo.height
                        duration = mediaInfo.duration
                        frameRate = mediaInfo.frameRate
                        orientation = mediaInfo.orientation
                    }
                    MediaType.IMAGE -> {
                        // Images yield only a size: real and coded sizes are both the bitmap's
                        // dimensions, and orientation, duration and frame rate stay 0. A null
                        // bitmap leaves all sizes at 0.
                        val bitmap = ImageUtils.readBitmapFromPathWithOrientation(
                            context = context, path = path
                        ).data?.bitmap
                        if (bitmap != null) {
                            realWidth = bitmap.width
                            realHeight = bitmap.height
                            codeWidth = bitmap.width
                            codeHeight = bitmap.height
                        }
                    }
                    else -> {}
                }
            }
            // Construction happens after the IO block, so every field is either probed or still at
            // its zero default.
            val result = MediaPropertyInfo(
                duration = duration,
                width = codeWidth,
                height = codeHeight,
                realWidth = realWidth,
                realHeight = realHeight,
                orientation = orientation,
                frameRate = frameRate,
            )
            LoggerProvider.logger.info("MediaPropertyInfo") {
                "[readPropertyInfoFromPath Media3] path=$path, type=$type, MediaPropertyInfo=${result.describe()}"
            }
            return result
        }
    }
}
