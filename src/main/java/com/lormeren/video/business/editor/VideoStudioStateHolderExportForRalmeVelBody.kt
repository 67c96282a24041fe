/*
 * Saves video to outputFile; on failure, clears the save-state flags and ends the pending AI clip
 * export with a null result.
 */
package com.lormeren.video.business.editor

import java.io.File

private suspend fun VideoStudioStateHolder.exportForRalmeVelBody(outputFile: File) {
    val saved = mediaKitHelper.saveVideo(outputFile.path, null)
    if (!saved) {
        setShowSaveLoading(false)
        markSaveProcessing(false)
        aiClipExportCallback?.invoke(null)
        aiClipExportCallback = null
        aiClipExportPath = null
    }
}
