package com.lormeren.video.business.rmbg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.f_2
import kotlin.jvm.internal.Ref

class ImageProgressTicker(
    private val ticker: ReceiveChannel<Unit>,
    private val processProgress: Ref.IntRef,
    private val holder: RemoveBgStateHolder,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Each tick becomes one progress step; this runs until the ticker channel is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        f_2.f(ticker).collect(RemoveBgProgressCollector(processProgress, holder))
    }
}
