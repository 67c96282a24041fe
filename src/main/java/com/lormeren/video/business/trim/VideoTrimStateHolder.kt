/*
 * Builds the thumbnail strip for the trim screen. The video is whichever of the album selection or
 * setOverrideVideo emitted last, combined with the track size from updateTrackSize, and a change
 * to either starts a new frame generation. Thumbnails are square, sized to the smaller track side,
 * and previewList is updated as each one loads.
 */
package com.lormeren.video.business.trim

import androidx.compose.ui.unit.IntSize
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.mediakit.UriMediaSource
import com.lormeren.video.utils.preview.PreviewFrameGenerateTools
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.uikit.dp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * Description: 剪切界面 StateHolder
 */
class VideoTrimStateHolder(albumRepository: AlbumRepository) : BasicStateHolder() {

    private val albumSelectedVideo =
        albumRepository.selectedMediaFlow
            .filterIsInstance<MediaItem.VideoItem>()
            .filterNotNull()

    /**
     * Setting null emits nothing because nulls are filtered out below, so the last selected video
     * stays in use.
     */
    private val overrideVideo = MutableStateFlow<MediaItem.VideoItem?>(null)

    /**
     * Drops a consecutive repeat of the same item, such as an override equal to the current album
     * video, so frames are not rebuilt for it.
     */
    private val selectedVideo = merge(
            albumSelectedVideo,
            overrideVideo.filterNotNull()
        ).distinctUntilChanged()

    private val _previewList = MutableStateFlow<List<Bitmap>>(ArrayList())
    val previewList: StateFlow<List<Bitmap>> = _previewList

    /**
     * Starts at zero, which the generation step treats as not yet laid out and skips.
     */
    private val trackSize = MutableStateFlow(IntSize(0, 0))

    init {
        viewModelScope.launch {
            combine(
                selectedVideo,
                trackSize
            ) { mediaItem, trackSize ->
                val mediaSource = UriMediaSource(
                    mediaItem.uri,
                    mediaItem.path,
                    MediaType.VIDEO,
                    mediaItem.duration,
                    mediaItem.width,
                    mediaItem.height
                )
                if (trackSize != IntSize(0, 0)) {
                    // The packed value holds the width in the high and the height in the low 32 bits
                    val trackWidth = trackSize.width
                    val trackHeight = trackSize.height
                    // One frame per track-height step across the width, plus one: a 300 by 60
                    // track gives 300 / 60 + 1 = 6 frames.
                    val maxCount = trackWidth / trackHeight + 1
                    val frameTimes = ArrayList<Long>()

                    for (index in 0 until maxCount) {
                        val offset = index * trackHeight
                        // Each frame's time is its step's share of the width times the duration:
                        // with 300 by 60 and duration 10000, index 2 gives 120 / 300 = 0.4, so
                        // time 4000.
                        val percent = offset / trackWidth.toFloat()
                        frameTimes.add(
                            (percent * mediaItem.duration).toLong()
                        )
                    }

                    // Each loaded frame publishes a fresh copy, so the exposed list is never the
                    // one appended to later.
                    val previews = mutableListOf<Bitmap>()

                    PreviewFrameGenerateTools.generatePreview(
                        mediaInfo = mediaSource,
                        times = frameTimes,
                        onLoadFrame = {
                            previews.add(it.bitmap)
                            _previewList.value = ArrayList(previews)
                        },
                        previewSize = min(trackHeight, trackWidth).dp
                    )
                }

            }.collect()
        }
    }

    /**
     * 设置指定视频，在需要裁剪未选择的视频时使用。
     */
    fun setOverrideVideo(item: MediaItem.VideoItem?) {
        overrideVideo.value = item
    }

    /**
     * 裁剪轨道大小
     */
    fun updateTrackSize(size: IntSize) {
        trackSize.value = size
    }
}
