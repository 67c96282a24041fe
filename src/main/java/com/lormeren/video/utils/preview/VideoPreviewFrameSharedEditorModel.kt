/*
 * Identifies a preview frame by path and time while carrying the MTMVVideoEditor used to read it;
 * equality, hashing and cache keys rely on path and time only.
 */
package com.lormeren.video.utils.preview

import com.renvozo.media.tools.editor.MTMVVideoEditor

class VideoPreviewFrameSharedEditorModel(
    val videoPath: String,
    val frameTimeMs: Long,
    val editor: MTMVVideoEditor,
) {
    init {
        require(videoPath.isNotBlank()) { "videoPath must not be blank" }
    }

    val cacheKey: String
        get() = "video_preview_frame_v2|$videoPath|$frameTimeMs"

    /**
     * The key has the same form as VideoPreviewFrameModel's, so models with different editors but
     * the same path, time and size share one key.
     */
    fun cacheKey(width: Int, height: Int): String {
        return "$cacheKey|$width|$height"
    }

    // The editor is not part of equality or the hash code.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoPreviewFrameSharedEditorModel) return false
        return videoPath == other.videoPath && frameTimeMs == other.frameTimeMs
    }

    override fun hashCode(): Int {
        var result = videoPath.hashCode()
        result = 31 * result + frameTimeMs.hashCode()
        return result
    }
}
