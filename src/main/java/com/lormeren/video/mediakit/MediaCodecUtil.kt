package com.lormeren.video.mediakit

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File
import java.io.InputStream

/**
 * Probes a media file's video track: coded size, size as shown (rotation applied), rotation,
 * duration and frame rate. A picture has no video track: its size is the picture's own.
 */
object MediaCodecUtil {

    /**
     * [width] x [height] is the coded size; [rWidth] x [rHeight] is the size as shown, swapped when
     * the track is rotated by 90 or 270 degrees. [duration] is in milliseconds.
     */
    class MediaInfo(
        val width: Int,
        val height: Int,
        val rWidth: Int,
        val rHeight: Int,
        val orientation: Int,
        val duration: Long,
        val frameRate: Int,
    )

    fun getMediaInfo(context: Context, uri: Uri): MediaInfo =
        probe({ it.setDataSource(context, uri) }) { context.contentResolver.openInputStream(uri) }

    fun getMediaInfo(context: Context, path: String): MediaInfo =
        probe({ it.setDataSource(path) }) { File(path).takeIf { it.isFile }?.inputStream() }

    private fun probe(open: (MediaMetadataRetriever) -> Unit, picture: () -> InputStream?): MediaInfo {
        val retriever = MediaMetadataRetriever()
        try {
            val opened = runCatching { open(retriever) }.isSuccess
            fun read(key: Int): Long = if (!opened) 0L else retriever.extractMetadata(key)?.toLongOrNull() ?: 0L
            var width = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
            var height = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
            if (width <= 0 && height <= 0) {
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                runCatching { picture() }.getOrNull()?.use { BitmapFactory.decodeStream(it, null, bounds) }
                width = bounds.outWidth.coerceAtLeast(0)
                height = bounds.outHeight.coerceAtLeast(0)
            }
            val orientation = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).toInt()
            val duration = read(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val frames = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)
            // Average rate over the whole track, rounded; 0 when the count or length is unknown.
            val frameRate = if (frames > 0 && duration > 0) ((frames * 1000 + duration / 2) / duration).toInt() else 0
            val rotated = orientation % 180 != 0
            return MediaInfo(
                width = width,
                height = height,
                rWidth = if (rotated) height else width,
                rHeight = if (rotated) width else height,
                orientation = orientation,
                duration = duration,
                frameRate = frameRate,
            )
        } finally {
            retriever.release()
        }
    }
}
