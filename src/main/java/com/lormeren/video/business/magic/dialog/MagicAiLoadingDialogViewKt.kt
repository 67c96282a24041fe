/*
 * Steps a shared index through a list on a fixed timer, wrapping to 0 after the last entry.
 */
@file:JvmMultifileClass
@file:JvmName("MagicAiLoadingDialogViewKt")

package com.lormeren.video.business.magic.dialog

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.ticker

@OptIn(ObsoleteCoroutinesApi::class)
suspend fun CoroutineScope.cycleStringIndex(
    textChangedStep: Long,
    index: MutableState<Int>,
    stringSourceList: List<Int>
) {
    // Ticks every textChangedStep milliseconds, with the first tick after one full step.
    val tick = ticker(textChangedStep)
    try {
        for (event in tick) {
            // For example, with size 3 the index goes 0, 1, 2, then 3 > 2 resets it to 0. An empty
            // list keeps it at 0.
            index.value = if (index.value + 1 > stringSourceList.size - 1) {
                0
            } else {
                index.value + 1
            }
        }
    } finally {
        // Stops the ticker however the loop ends, including when the coroutine is cancelled.
        tick.cancel()
    }
}
