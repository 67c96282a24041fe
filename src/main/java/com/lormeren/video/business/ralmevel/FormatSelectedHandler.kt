/*
 * Handles a chosen format by first hiding the sheet through its shared visibility state, then
 * passing the format to the wrapped callback.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.runtime.MutableState
import com.lormeren.video.business.save.SelectFormatState

class FormatSelectedHandler(
    val onFormatSelected: Function1<SelectFormatState, Unit>,
    val sheetVisible: MutableState<Boolean>
) : Function1<SelectFormatState, Unit> {
    override fun invoke(format: SelectFormatState) {
        sheetVisible.value = false
        onFormatSelected.invoke(format)
    }
}
