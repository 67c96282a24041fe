package com.lormeren.video.data.database

import android.content.Context
import android.database.Cursor
import androidx.room.Room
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

    companion object {
        @Volatile
        private var instance: MultiTaskDatabase? = null

        /**
         * The process-wide database in the file "multi_task_database", opened on first use.
         */
        fun getInstance(context: Context): MultiTaskDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, MultiTaskDatabase::class.java, "multi_task_database")
                    .build()
                    .also { instance = it }
            }
    }
}
