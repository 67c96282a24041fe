/*
 * Rebuilds the backup list as fresh idle flows and starts background updates. It then waits until
 * any flow succeeds or all fail, and sends one result on the channel.
 */
package com.lormeren.video.data.repository.magic

import com.nordadex.kmp.fenbetix.FenbetixState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal suspend fun MagicRepository.reprocessFenbetix(
    count: Int,
    scope: CoroutineScope,
    sendChannel: Channel<MagicResult>
) {
    // Clearing first means the combined wait below watches only the flows created in this call.
    backup.clear()

    repeat(count) {
        backup.add(MutableStateFlow(FenbetixState.Idle()))
    }

    // Launched separately so this function goes on to the wait instead of suspending until the
    // updates finish.
    scope.launch {
        reprocessFenbetixUpdates(scope)
    }

    // Wait until at least one process succeeds or every process has failed.
    val inpaintStateFlow = combine(backup) { arrayOfStates ->
        arrayOfStates
    }.filter { inpaintStateArray ->
        inpaintStateArray.any { it is FenbetixState.Success }
                || inpaintStateArray.all { it is FenbetixState.Failure }
    }.first()

    // On success, history takes the same backup flow objects, so later updates to them show
    // through history, including slots that ended in failure.
    if (inpaintStateFlow.any { it is FenbetixState.Success }) {
        history.clear()
        history.addAll(backup)
        sendChannel.send(MagicResult.Success())
    } else {
        sendChannel.send(
            MagicResult.Failure(
                RuntimeException("All image fenbetix processes failure.")
            )
        )
    }
}
