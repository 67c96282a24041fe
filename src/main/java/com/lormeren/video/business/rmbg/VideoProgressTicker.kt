/*
 * Coroutine body that collects a tick channel as a flow and passes each tick to a video progress
 * collector sharing the caller's counter and holder, so progress creeps upward while ticks arrive.
 */
package com.lormeren.video.business.rmbg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlin.jvm.internal.Ref

class VideoProgressTicker(
    private val ticker: ReceiveChannel<Unit>,
    private val processProgress: Ref.IntRef,
    private val holder: RemoveBgStateHolder,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ticker.receiveAsFlow().collect(VideoProgressCollector(processProgress, holder))
    }
}
