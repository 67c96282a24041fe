/*
 * Wakes a reload loop whenever Room reports a change to the observed table, by pushing a signal
 * into the loop's channel.
 */
package com.lormeren.video.data.database.dao

import androidx.room.InvalidationTracker
import kotlinx.coroutines.channels.Channel

internal class LoadAllObserver(
    tableName: String,
    private val observerChannel: Channel<Unit>,
) : InvalidationTracker.Observer(tableName) {

    /**
     * The result of trySend is dropped, because on a conflated channel any pending signal already
     * covers this change.
     */
    override fun onInvalidated(tables: Set<String>) =
        observerChannel.trySend(Unit).let { }
}
