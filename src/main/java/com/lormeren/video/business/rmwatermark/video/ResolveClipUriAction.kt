/*
 * Finds the video URI to use: the clip file when its path is set and exists, otherwise the URI of
 * the first filtered album list.
 */
package com.lormeren.video.business.rmwatermark.video

import android.net.Uri
import kotlinx.coroutines.flow.first
import java.io.File

internal class ResolveClipUriAction(
    private val holder: VideoRemoveWatermarkStateHolder
) {
    suspend operator fun invoke(): Uri {
        val clipPath = holder.clipFilePath
        return if (!clipPath.isNullOrEmpty() && File(holder.clipFilePath!!).exists()) {
            Uri.parse("file://" + holder.clipFilePath)
        } else {
            // Suspends until filteredAlbums emits. first() throws if the flow completes without a
            // value.
            holder.repository.filteredAlbums.first().uri
        }
    }
}
