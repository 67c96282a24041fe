package com.lormeren.video.data.database.dao

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

internal fun <BaseEntity : Any> BaseEntityListDao<BaseEntity>.loadAll(query: N0.a_2) = flow {
    // A conflated channel holds at most one pending signal, so a burst of invalidations causes one
    // reload, not one per change.
    val observerChannel = Channel<Unit>(Channel.CONFLATED)

    val observer = LoadAllObserver(tableName, observerChannel)

    // Emit the current rows once before any invalidation arrives.
    observerChannel.trySend(Unit)
    val flowContext = currentCoroutineContext()

    withContext(androidx.room.g_2.a(database)) {
        database.invalidationTracker.addObserver(observer)
        try {
            for (ignored in observerChannel) {
                val loaded = getAll()
                // The flow has to emit in the collector's context; emitting from the query context
                // would break the flow's context rule.
                withContext(flowContext) {
                    emit(loaded)
                }
            }
        } finally {
            // Runs on cancellation too, so a cancelled collector stops receiving invalidation
            // callbacks.
            database.invalidationTracker.removeObserver(observer)
        }
    }
}
