package com.lormeren.video.business.eraser

/**
 * Forwards the exported gallery path to the caller once the save task completes.
 */
internal fun performEraserExportDone(onDone: (String) -> Unit, galleryPath: String) {
    // The path is passed through unchanged and is not validated here.
    onDone(galleryPath)
}
