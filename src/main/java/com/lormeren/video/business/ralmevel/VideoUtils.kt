package com.lormeren.video.business.ralmevel

import android.media.MediaMetadataRetriever

/**
 * Video file helpers for fast clip.
 */
internal object VideoUtils {

    /**
     * The rotation in degrees that the video file declares (0, 90, 180 or 270); 0 when the file
     * can't be read or declares none.
     */
    fun readVideoRotation(path: String): Int {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toIntOrNull() ?: 0
        } catch (e: Exception) {
            0
        } finally {
            runCatching { retriever.release() }
        }
    }
}
