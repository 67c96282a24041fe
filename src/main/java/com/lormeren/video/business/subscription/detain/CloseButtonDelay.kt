/*
 * Shows the close button three seconds after launch by suspending and then setting showCloseButton
 * to true; cancelling the coroutine during the wait leaves the button hidden.
 */
package com.lormeren.video.business.subscription.detain

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.closeButtonDelay(showCloseButton: MutableState<Boolean>) {
    delay(3000)
    showCloseButton.value = true
}

/**
 * The effect SubscriptionDetainmentView launches once: runs closeButtonDelay on showCloseButton.
 */
fun closeButtonDelayEffect(showCloseButton: MutableState<Boolean>): suspend CoroutineScope.() -> Unit = {
    closeButtonDelay(showCloseButton)
}
