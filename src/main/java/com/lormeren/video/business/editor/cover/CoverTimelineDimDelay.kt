/*
 * Suspending function object that waits 2000 ms, then sets the given flag state to true; if the
 * coroutine is cancelled during the wait, the flag is left unchanged.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class CoverTimelineDimDelay(
    private val showTimelineDim: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        delay(2000L)
        showTimelineDim.value = true
    }
}
