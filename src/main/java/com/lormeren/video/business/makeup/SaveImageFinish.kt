/*
 * Completes an image save. With both a bitmap and a uri, it records image save data sized from the
 * bitmap and raises the export event. Otherwise it only resets the saving flags.
 */
package com.lormeren.video.business.makeup

import android.graphics.Bitmap
import android.net.Uri
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.mediakit.MediaType

suspend fun MakeupStateHolder.saveImageFinish(
    frameBitmap: Bitmap?,
    uri: Uri?
) {
    if (frameBitmap != null && uri != null) {
        editingRepository.saveData = SaveData(
            type = MediaType.IMAGE,
            saveUri = uri,
            width = frameBitmap.width,
            height = frameBitmap.height
        )
        exportedEvent.value = true
    }
    _showSaveLoading.value = false
    inSaveProcessing = false
}
