/*
 * Coroutine body for the image pending phase: it reads the ticker channel as a flow and hands
 * every tick to a progress collector that shares the caller's counter and holder.
 */
package com.lormeren.video.business.rmbg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlin.jvm.internal.Ref

class ImageProgressTicker(
    private val ticker: ReceiveChannel<Unit>,
    private val processProgress: Ref.IntRef,
    private val holder: RemoveBgStateHolder,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Collection stops once the channel is cancelled, which the state collector does when a
        // non-pending state arrives.
        ticker.receiveAsFlow().collect(RemoveBgProgressCollector(processProgress, holder))
    }
}
