package com.lormeren.video.business.eraser

/**
 * Derives [EraserDrawMode] from the auto and add/remove toggles.
 */
internal fun currentDrawMode(isAuto: Boolean, isAdd: Boolean): EraserDrawMode {
    // Each flag pair maps to exactly one mode; both false yields ManualRemove.
    return when {
        isAuto && isAdd -> EraserDrawMode.AutoAdd
        isAuto && !isAdd -> EraserDrawMode.AutoRemove
        !isAuto && isAdd -> EraserDrawMode.ManualAdd
        else -> EraserDrawMode.ManualRemove
    }
}
