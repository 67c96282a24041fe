package com.lormeren.video.data.database.dao

import androidx.room.RoomDatabase
import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.database.entity.DufflePopEntity

public class DufflePopDaoImpl(
    database: BvDatabase,
) : DufflePopListDao {
    public val __db: RoomDatabase

    public val __updateAdapterOfDufflePopEntity: DufflePopUpdateAdapter

    init {
        this.__db = database

        DufflePopInsertAdapter(database)

        DufflePopDeletionAdapter(database)

        this.__updateAdapterOfDufflePopEntity = DufflePopUpdateAdapter(database)

        DufflePopDeleteAllStatement(database)
    }

    public override fun insertAll(info: List<DufflePopEntity>) {
        // This is a blocking transaction, so it must not start inside a suspending Room
        // transaction.
        __db.assertNotSuspendingTransaction()
        // All rows are written in one transaction, so a failure part way leaves none of them
        // applied.
        __db.beginTransaction()
        try {
            __updateAdapterOfDufflePopEntity.handleMultiple(info)
            __db.setTransactionSuccessful()
        } finally {
            // This rolls back unless setTransactionSuccessful was reached.
            __db.endTransaction()
        }
    }
}
