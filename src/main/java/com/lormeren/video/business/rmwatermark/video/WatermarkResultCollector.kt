/*
 * Receives watermark removal statuses and reflects them on the holder. Started shows progress,
 * Success writes the returned bytes to a cache file and records its path, and Failure picks an
 * error tip. Every failure path sets Failure, sets a tip and calls forceEnd. Statuses other than
 * these three leave the holder unchanged.
 */
package com.lormeren.video.business.rmwatermark.video

import com.lormeren.video.data.repository.rmwatermark.RemoveWatermarkStatus
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.makeDirs
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.kmp.remove.watermark.WatermarkNotFoundException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class WatermarkResultCollector(
    private val holder: VideoRemoveWatermarkStateHolder,
) : FlowCollector<RemoveWatermarkStatus> {
    /**
     * Forwards each emitted status to collectState, so the class can be passed directly to a
     * flow's collect.
     */
    override suspend fun emit(value: RemoveWatermarkStatus) {
        collectState(value)
    }

    suspend fun collectState(state: RemoveWatermarkStatus) {
        if (state is RemoveWatermarkStatus.Started) {
            holder.loadingProgressState.value =
                VideoRemoveWatermarkStateHolder.State.Progressing
            holder._showTips.value = null
        } else if (state is RemoveWatermarkStatus.Success) {
            val path = if (holder.originMedia is MediaItem.ImageItem) {
                // Takes the extension from the download URL text after its last dot, e.g.
                // "result.webp" gives "webp"; with no dot the empty fallback becomes "png".
                val fileExt = state.downloadUrl.substringAfterLast(".", "").run {
                    if (this.isEmpty()) {
                        "png"
                    } else {
                        this
                    }
                }
                PathUtils.getImageCachePath(fileExt)
            } else {
                PathUtils.getVideoCachePath()
            }

            val file = File(path)
            if (file.makeDirs().not()) {
                holder.loadingProgressState.value =
                    VideoRemoveWatermarkStateHolder.State.Failure
                // string resource id of the generic error tip
                holder._showTips.value = 2131886746
                holder.forceEnd()
                return
            }
            try {
                // The write runs on the IO dispatcher, and only an IOException is turned into a
                // failure tip here.
                withContext(Dispatchers.IO) {
                    FileOutputStream(file).use {
                        it.write(state.data)
                    }
                }
            } catch (e: IOException) {
                holder.loadingProgressState.value =
                    VideoRemoveWatermarkStateHolder.State.Failure
                // string resource id of the generic error tip
                holder._showTips.value = 2131886746
                holder.forceEnd()
                return
            }

            // newMediaPath is set before the state turns Success, so code reacting to Success can
            // read the written file's path.
            holder.newMediaPath = path
            holder.loadingProgressState.value = VideoRemoveWatermarkStateHolder.State.Success
            holder._showTips.value = null
        } else if (state is RemoveWatermarkStatus.Failure) {
            holder.loadingProgressState.value = VideoRemoveWatermarkStateHolder.State.Failure

            // string resource ids of the error tips
            if (state.exception is WatermarkNotFoundException) {
                // A WatermarkNotFoundException gets its own tip id, and any other exception falls
                // to the generic one below.
                holder._showTips.value = 2131886747
            } else {
                holder._showTips.value = 2131886746
            }
            holder.forceEnd()
        }
    }
}
