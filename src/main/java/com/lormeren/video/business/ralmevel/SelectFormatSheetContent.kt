/*
 * Shows the format sheet bound to one shared MutableState. Edits write back through saveState, and
 * confirm runs an ActionRunner built from the callback and that state.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.save.VideoSaveEstimateRequest

@Composable
internal fun ColumnScope.SelectFormatSheetContent(
    formats: List<VideoSaveEstimateRequest>,
    isLoading: Boolean,
    onDismiss: () -> Unit,
    onFormatSelected: (SelectFormatState) -> Unit,
    selectedFormatState: MutableState<SelectFormatState>
) {
    // Rebuilt only when onFormatSelected changes, so the runner survives recomposition yet never
    // keeps a stale callback.
    val confirm = remember(onFormatSelected) { ActionRunner(0, onFormatSelected, selectedFormatState) }
    SheetContent(
        state = selectedFormatState.value,
        estimateRequests = formats,
        showClipCount = isLoading,
        onStateChange = remember { saveState(selectedFormatState) },
        onDismiss = onDismiss,
        onConfirm = { confirm.invoke() }
    )
}
