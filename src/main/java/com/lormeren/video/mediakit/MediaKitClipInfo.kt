package com.lormeren.video.mediakit

import android.content.Context
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip

/**
 * One media file placed on the media kit timeline: [trimStart] is where play begins inside the
 * file, [playStart]..[playEnd] the part of the file that plays (all in ms, like
 * [MediaSource.duration]).
 */
class MediaKitClipInfo(
    val id: Int,
    val mediaSource: MediaSource,
    val trimStart: Long,
    val playStart: Long,
    val playEnd: Long,
) {

    /**
     * Builds the engine clip for [mediaSource] shown on a canvas of [canvasWidth] x [canvasHeight].
     * Returns null when the source has no path or no size.
     */
    fun bindMediaClip(context: Context, canvasWidth: Int, canvasHeight: Int): MTMediaClip? {
        val path = mediaSource.path
        if (path.isBlank() || mediaSource.width <= 0 || mediaSource.height <= 0) return null
        val clip: MTSingleMediaClip = when (mediaSource.mediaType) {
            MediaType.VIDEO -> MTVideoClip()
            MediaType.IMAGE -> MTPhotoClip()
        }
        clip.path = path
        clip.width = mediaSource.width
        clip.height = mediaSource.height
        clip.fileDuration = mediaSource.duration
        clip.startTime = (trimStart + playStart).coerceIn(0L, mediaSource.duration.coerceAtLeast(0L))
        // A non-positive end plays the file to its end.
        clip.endTime = if (playEnd > 0L) (trimStart + playEnd).coerceAtMost(mediaSource.duration) else mediaSource.duration
        clip.setShowWidthAndHeight(canvasWidth, canvasHeight)
        return MTMediaClip(clip)
    }
}
