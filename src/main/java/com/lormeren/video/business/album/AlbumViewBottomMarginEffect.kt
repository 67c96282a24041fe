/*
 * Suspend effect that sets the shared bottom margin to 0.dp when batch-add mode is off; in
 * batch-add mode it leaves the margin as it is.
 */
package com.lormeren.video.business.album

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal class AlbumViewBottomMarginEffect(
    private val isInBatchAddMode: Boolean,
    private val bottomMargin: MutableState<Dp>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!isInBatchAddMode) {
            bottomMargin.value = 0.dp
        }
    }
}
