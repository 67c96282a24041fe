package com.lormeren.video.business.eraser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

/**
 * The effect block keyed by the result video path: once a removal result is there, the stroke
 * drawn for the previous selection is dropped, so the preview shows the result without it.
 */
internal fun resultStrokeResetEffect(
    resultVideoPath: State<String?>,
    strokePoints: MutableState<List<Offset>>,
): suspend CoroutineScope.() -> Unit = { resetSelectionIfPathSet(resultVideoPath, strokePoints) }
