/*
 * Clears the in-progress stroke points once a result path is set; a null, empty or whitespace-only
 * path leaves them untouched.
 */
package com.lormeren.video.business.eraser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

internal fun resetSelectionIfPathSet(
    resultPath: State<String?>,
    currentStroke: MutableState<List<Offset>>,
) {
    if (!resultPath.value.isNullOrBlank()) currentStroke.value = emptyList()
}
