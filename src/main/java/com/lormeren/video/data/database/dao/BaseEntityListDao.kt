/*
 * Turns a DAO's table into a flow of full reloads: a conflated channel is primed once, an
 * invalidation observer keeps refilling it, and each signal reloads all rows on the database's
 * query executor and emits them back in the collector's context.
 */
package com.lormeren.video.data.database.dao

import androidx.sqlite.db.SimpleSQLiteQuery
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

internal fun <BaseEntity : Any> BaseEntityDao<BaseEntity>.loadAll(query: SimpleSQLiteQuery) = flow {
    // Conflated, so invalidations that arrive during a load merge into one pending reload.
    val observerChannel = Channel<Unit>(Channel.CONFLATED)

    val observer = LoadAllObserver(tableName, observerChannel)

    // Emit the current rows once before any invalidation arrives.
    observerChannel.trySend(Unit)
    val flowContext = currentCoroutineContext()

    withContext(database.queryExecutor.asCoroutineDispatcher()) {
        database.invalidationTracker.addObserver(observer)
        try {
            for (ignored in observerChannel) {
                val loaded = getAll()
                // Emit has to run in the collecting coroutine's context, captured above, not on
                // the executor's threads.
                withContext(flowContext) {
                    emit(loaded)
                }
            }
        } finally {
            database.invalidationTracker.removeObserver(observer)
        }
    }
}
