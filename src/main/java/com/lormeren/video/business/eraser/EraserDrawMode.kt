/*
 * Four eraser draw modes: automatic or manual, each adding or removing.
 */
package com.lormeren.video.business.eraser

enum class EraserDrawMode {
    AutoAdd,
    AutoRemove,
    ManualAdd,
    ManualRemove
}
