/*
 * Packs one non-suspending send of a fixed constraint set into a callable that takes no arguments.
 */
package com.lormeren.video.business.home

import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * 把 [constraintSet] 发送到 [channel]：`() -> Unit`。
 */
private class ChannelSendAction(
    private val channel: Channel<ConstraintSet>,
    private val constraintSet: ConstraintSet
) : () -> Unit {
    override fun invoke() {
        // trySend never suspends, and its result is ignored here.
        channel.trySend(constraintSet)
    }
}
