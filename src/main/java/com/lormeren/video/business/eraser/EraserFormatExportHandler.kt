package com.lormeren.video.business.eraser

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import com.lormeren.video.business.save.SelectFormatState

/** Starts the export in the chosen format or stores a measured width, selected by [kind]. */
class EraserFormatExportHandler(val target: Any, val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        // In the else branch, shr 32 keeps the upper half: a packed 0x0000_0100_0000_0080 stores
        // 256.
        when (kind) {
            0 -> {
                val screen = target as EraserVideoScreen
                val format = arg as SelectFormatState
                // The format sheet is closed before the export starts.
                screen.stateHolder.setShowSelectFormatSheet(false)
                @Suppress("UNCHECKED_CAST")
                screen.stateHolder.performEraserExport(format, ExportSuccessHandler(screen) as (String?) -> Unit)
            }
            else -> {
                // The upper 32 bits of the packed size value.
                @Suppress("UNCHECKED_CAST")
                (target as MutableState<Int>).value = (arg as IntSize).width
            }
        }
        return Unit
    }
}
