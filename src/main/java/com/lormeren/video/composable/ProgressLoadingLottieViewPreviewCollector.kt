/*
 * Drives a preview's progress state from a 40 ms ticker, raising it by 0.01 on each tick, so it
 * reaches 1.0 after 100 ticks, about four seconds.
 */
package com.lormeren.video.composable

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ticker

/**
 * Small class used for Compose Preview
 */
private class `ProgressLoadingLottieViewPreviewCollector`(
    private val progress: MutableState<Float>
) {
    suspend operator fun CoroutineScope.invoke() {
        var progress = 0
        val channel = ticker(delayMillis = 40)
        val timer = channel.iterator()
        while (timer.hasNext()) {
            timer.next()
            // The qualified this is needed because the local counter shadows the progress
            // property.
            this@`ProgressLoadingLottieViewPreviewCollector`.progress.value = ++progress / 100f
        }
        channel.cancel()
    }

}
