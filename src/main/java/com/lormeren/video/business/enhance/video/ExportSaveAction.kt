/*
 * Stores what an export produced and then hands control back to the holder. It builds save data
 * only when a URI exists and reports the save only on success. The export callback runs in every
 * case.
 */
package com.lormeren.video.business.enhance.video

import android.net.Uri
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem

internal class ExportSaveAction(
    private val holder: VideoEnhanceStateHolder,
    private val uri: Uri?,
    private val success: Boolean,
    private val videoCreateAnalytics: String,
    private val data: MultiTaskUiData
) {

    fun run() {
        // A null uri sets holder.saveData to null and overwrites any earlier value.
        val saveData = uri?.let {
            SaveData(
                type = if (holder.media is MediaItem.VideoItem) {
                    MediaType.VIDEO
                } else {
                    MediaType.IMAGE
                },
                saveUri = it,
                width = data.width,
                height = data.height,
                duration = holder.mediaKitHelper.mainTrackDuration,
            )
        }
        holder.saveData = saveData
        if (success) {
            holder.reportEnhanceSpSaveOnSaved()
        }
        holder.onExported(videoCreateAnalytics)
    }
}
