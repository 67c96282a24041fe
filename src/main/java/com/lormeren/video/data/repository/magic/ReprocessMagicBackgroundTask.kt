/*
 * Starts total reprocessing jobs, each writing to its own state flow kept in backup, then suspends
 * until one succeeds or every one fails and reports that outcome on the channel.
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

internal suspend fun MagicRepository.reprocessMagicBackgroundTask(
    total: Int,
    channel: Channel<MagicResult>,
    scope: CoroutineScope
) {
    // Start inference process
    backup.clear()
    repeat(total) {
        // Each job starts in Idle, which is neither Success nor Failure, so it keeps the wait
        // below open until that job ends.
        val process = MutableStateFlow<FenbetixState>(FenbetixState.Idle())
        scope.launch {
            reprocessMagicBackgroundItem(process)
        }
        process.also { backup.add(it) }
    }
    // The first success or all processes failing will stop the task
    val state = combine(backup) { it }
        .filter { state ->
            state.any { it is FenbetixState.Success } || state.all { it is FenbetixState.Failure }
        }
        .first()
    if (state.any { it is FenbetixState.Success }) {
        // Replace the history with the new processes
        history.clear()
        // History takes the same flow objects, so jobs still running keep updating it.
        history.addAll(backup)
        channel.send(MagicResult.Success())
    } else channel.send(MagicResult.Failure(RuntimeException("All image fenbetix processes failure.")))
}
