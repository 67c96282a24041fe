package com.lormeren.video.data.database

import android.database.Cursor
import androidx.room.RoomDatabase
import dbsupport.FallbackCursor
import app.multitask.db.MultiTaskDao

/**
 * Room database for multi_task_entity.
 */
abstract class MultiTaskDatabase : RoomDatabase() {
    abstract fun getMultiTaskDao(): MultiTaskDao

    override fun query(
        query: String,
        args: Array<out Any?>?
    ): Cursor {
        // Only IllegalStateException is caught; any other failure from super.query still reaches
        // the caller.
        return try {
            super.query(query, args)
        } catch (e: IllegalStateException) {
            // The database could not be queried; hand back a fallback cursor instead
            FallbackCursor()
        }
    }

    companion object
}
