/*
 * Prepares the trim preview for one video. It reads the video's properties on the IO dispatcher,
 * then drops the result if a newer init has started, the holder is bound to another container, or
 * the trim panel is hidden. Otherwise it stores the duration in the holder's trim state, sets up
 * the media kit in the container, binds the video as a single clip and builds the timeline from
 * it. Finally it seeks to the current trim start. Any failure goes to the holder's error path, but
 * only while this run's generation is still the current one.
 */
package com.lormeren.video.business.whacky

import android.widget.FrameLayout
import com.lormeren.video.mediakit.MediaKitClipInfo
import com.lormeren.video.mediakit.MediaKitConfig
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.mediakit.UriMediaSource
import com.renvozo.library.mtmediakit.model.MusicValue
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.listeners.CompositeMediaListener

internal class TrimMediaKitInitializer(
    private val generation: Int,
    private val holder: WhackyPlayStateHolder,
    private val playerContainer: FrameLayout,
    private val adapter: CompositeMediaListener,
    private val video: MediaItem.VideoItem,
) {
    suspend fun execute() {
        try {
            val info = withContext(Dispatchers.IO) {
                MediaPropertyInfo.readMediaPropertyInfo(playerContainer.context.applicationContext, video)
            }
            // A newer init has started or the trim panel was closed meanwhile.
            if (generation != holder.trimMediaKitGeneration ||
                holder.lastBoundTrimPlayerContainer !== playerContainer ||
                !holder._isVideoTrimShowing.value
            ) {
                return
            }

            holder._trimVideoDuration.value = info.duration
            // Keeps the trim end within the real duration: with a trim end of 12000 and a duration
            // of 8000 it becomes 8000, while a trim end of 5000 stays 5000.
            holder._trimEnd.value = holder._trimEnd.value.coerceAtMost(info.duration)
            holder.trimMediaKitInitialized = true

            // A reported size of 0 becomes 1, so the output width and height are never zero.
            val width = info.realWidth.coerceAtLeast(1)
            val height = info.realHeight.coerceAtLeast(1)
            val config = MediaKitConfig(
                outputWidth = width,
                outputHeight = height,
                saveFps = 0,
                viewBgColor = "#000000ff",
                timelineBgColor = "#000000ff",
                enableTouchEvents = false,
            )
            // The listener is built from the same property info before initMediaKit, so both see
            // the same duration.
            val listener = holder.createVideoTrimListener(info)
            holder.mediaKitHelper.initMediaKit(listener, adapter, config, playerContainer)

            val source = UriMediaSource(video.uri, video.path, MediaType.VIDEO, info.duration, info.width, info.height)
            val model = MediaKitClipInfo(
                id = 0,
                mediaSource = source,
                trimStart = 0L,
                playStart = 0L,
                playEnd = info.duration,
            )
            // A null binding becomes an exception, which the catch below routes to failVideoTrim.
            val clip = model.bindMediaClip(playerContainer.context.applicationContext, width, height)
                ?: error("bind whacky video clip failed")
            (clip.defClip as? MTVideoClip)?.oriMusic = MusicValue(1f)

            // The trim clip must be a speed clip. Any other clip type throws here, before the
            // timeline is built.
            holder.trimClip = clip.defClip as? MTSpeedMediaClip
                ?: error("whacky trim clip is not speed clip")
            holder.mediaKitHelper.buildTimeline(listOf(clip))
            holder.mediaKitHelper.seekPlayer(holder._trimStart.value)
            // Only this success path clears the initializing flag. An early stale return or a
            // failure leaves it as it was.
            holder.trimMediaKitInitializing = false
        } catch (t: Throwable) {
            // Errors from a run that a newer generation has replaced are ignored, so they cannot
            // fail the current trim.
            if (generation == holder.trimMediaKitGeneration) {
                holder.failVideoTrim(t, 2131886478)
            }
        }
    }
}
