/*
 * Keeps one PreviewFramePool per video path and routes frame lookups to it. Refreshing for a video
 * creates its pool if missing, then cancels and removes every other pool, so at most one video's
 * frames stay cached after each refresh.
 */
package com.lormeren.video.utils.preview

import appcontext.AppContextHolder
import android.graphics.Bitmap
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.mediakit.UriMediaSource
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.CoroutineScope

class PreviewFramesManager(
    val lifecycleScope: CoroutineScope,
    val onPreviewFrameLoad: ((Bitmap) -> Unit)? = null
) {
    private val previewMap = HashMap<String, PreviewFramePool>()

    private fun addVideo(video: MediaItem.VideoItem) {
        // An existing pool for the path is reused, so refreshing the same video does not restart
        // loading.
        if (previewMap[video.path] == null) {
            // At a 250 ms spacing, a 60 s video would need 240 frames and is capped at 120, giving
            // 500 ms apart. A 1 s video is raised to 8.
            previewMap[video.path] = PreviewFramePool(
                context = AppContextHolder.getAppContext(),
                mediaInfo = UriMediaSource(
                    video.uri,
                    video.path,
                    MediaType.VIDEO,
                    video.duration,
                    video.width,
                    video.height
                ),
                lifecycleScope = lifecycleScope,
                maxPreviewCount = 120,
                minPreviewCount = 8,
                samplingSpace = 250,
                onPreviewLoad = {
                    onPreviewFrameLoad?.invoke(it)
                }
            )
        }
    }

    /**
     * Returns null for a video that has no pool.
     */
    fun getFrame(time: Long, video: MediaItem.VideoItem): Bitmap? {
        val pool = previewMap[video.path]
        return pool?.getFrame(time)
    }

    // 刷新当前视频的预览帧，并取消、移除其他视频的预览帧缓存
    fun refreshAndClearVideoPreviewTrack(video: MediaItem.VideoItem) {
        // The copy is iterated while entries are removed from previewMap, avoiding modification of
        // the map being iterated.
        val tempTrackMap = HashMap<String, PreviewFramePool>(previewMap)
        tempTrackMap.remove(video.path)
        addVideo(video)
        val iterTrackMap = tempTrackMap.keys.iterator()
        while (iterTrackMap.hasNext()) {
            val key = iterTrackMap.next()
            // Cancelling stops unfinished loading for the dropped video.
            previewMap.remove(key)?.cancel()
        }
    }
}
