/*
 * Sets the holder's media before returning, then launches preview-frame preparation on the main
 * dispatcher within this scope and returns that job.
 */
package com.lormeren.video.business.editor

import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.initMediaKitSetMediaBody(
    holder: VideoStudioStateHolder,
    media: MediaItem,
): Job {
    holder.media = media
    return launch(Dispatchers.Main) {
        holder.initMediaKitPreviewFrameBody()
    }
}
