/*
 * Exposes the makeup_entity table through the MakeUpDao interface on a Room database. loadAllFlow
 * returns a Flow that re-runs MakeUpListQuery whenever the table changes. Each write method runs
 * its adapter work inside its own blocking transaction.
 */
package com.lormeren.video.data.database.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.database.entity.MakeUpEntity
import kotlinx.coroutines.flow.Flow

class MakeUpDaoImpl(database: BvDatabase) : MakeUpDao {

    val database: RoomDatabase = database

    val insertAdapter = MakeUpEntityInsertionAdapter(database)

    val deleteAdapter = MakeUpDeletionAdapter(database)

    val upsertAdapter = MakeUpEntityUpdateAdapter(database)

    override fun loadAllFlow(): Flow<List<MakeUpEntity>> {
        val string = "select * from makeup_entity"
        // Takes a pooled query with zero bound arguments. MakeUpListQuery releases it in finalize,
        // not after each run.
        val rawQuery = RoomSQLiteQuery.acquire(string, 0)
        // Room re-runs the callable each time makeup_entity is invalidated. false means the read
        // is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(
            database, false, arrayOf("makeup_entity"),
            MakeUpListQuery(this, rawQuery)
        )
    }

    override fun upsertAll(entities: List<MakeUpEntity>) {
        // Room rejects this blocking write while a suspending transaction is active.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            upsertAdapter.handleMultiple(entities)
            database.setTransactionSuccessful()
        } finally {
            // Runs on success and on failure. If setTransactionSuccessful was not reached, the
            // transaction is rolled back, so the whole batch is written or none of it is.
            database.endTransaction()
        }
    }

    override fun insert(entity: MakeUpEntity) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertAdapter.insert(entity)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun deleteAll(entities: List<MakeUpEntity>) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            deleteAdapter.handleMultiple(entities);
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun insertAll(entities: List<MakeUpEntity>) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // One statement is bound and executed per entity, so three entities mean three inserts
            // on the same statement. An empty list commits with no rows.
            val insertStatement = insertAdapter.acquire()
            try {
                for (entity in entities) {
                    insertAdapter.bind(insertStatement, entity)
                    insertStatement.executeInsert();
                }
            } finally {
                // Hands the statement back to the adapter even when an insert throws, before the
                // outer finally ends the transaction.
                insertAdapter.release(insertStatement);
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
