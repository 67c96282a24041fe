package com.lormeren.video.business.eraser

import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem

/**
 * Passes all three arguments unchanged to submitPreparedManualRemove.
 */
internal fun EraserVideoStateHolder.submitPreparedManualRemoveBlock(
    video: MediaItem.VideoItem,
    maskFrameSnapshots: List<EraserMaskFrame>,
    downloadPath: String,
) {
    submitPreparedManualRemove(
        video = video,
        maskFrameSnapshots = maskFrameSnapshots,
        downloadPath = downloadPath,
    )
}
