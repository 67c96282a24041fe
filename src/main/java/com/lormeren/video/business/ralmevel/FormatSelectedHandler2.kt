/*
 * Handles a chosen format by setting the shared sheet visibility to false first, then passing the
 * format to the callback.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.runtime.MutableState
import com.lormeren.video.business.save.SelectFormatState

internal class FormatSelectedHandler2(
    private val onSelected: (SelectFormatState) -> Unit,
    private val sheetVisible: MutableState<Boolean>
) : (SelectFormatState) -> Unit {
    override fun invoke(format: SelectFormatState) {
        sheetVisible.value = false
        onSelected(format)
    }
}
