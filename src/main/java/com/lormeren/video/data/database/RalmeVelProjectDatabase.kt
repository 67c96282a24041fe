/*
 * Room database for the ai_clip_project data behind RalmeVelProjectDao, opened once per process
 * from the file "ralmevel_project_database". Four migrations each add columns to ai_clip_project.
 * Room chains them, so a version 2 file reaches version 6 by running 2 to 3, 3 to 4, 4 to 5 and 5
 * to 6 in order. Query failures of one kind come back as an empty cursor.
 */
package com.lormeren.video.data.database

import android.content.Context
import android.database.Cursor
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.ralmevel.dao.RalmeVelProjectDao
import dbsupport.EmptyCursor

abstract class RalmeVelProjectDatabase : RoomDatabase() {
    abstract fun projectDao(): RalmeVelProjectDao

    companion object {
        val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both new columns are nullable, so existing rows get NULL and no default is
                // needed.
                database.execSQL("ALTER TABLE ai_clip_project ADD COLUMN processingStage INTEGER")
                database.execSQL("ALTER TABLE ai_clip_project ADD COLUMN failureReason TEXT")
            }
        }
        val migration3To4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite accepts a NOT NULL column added by ALTER TABLE only when it has a
                // non-null default, so existing rows take 0.
                database.execSQL("ALTER TABLE ai_clip_project ADD COLUMN hasRead INTEGER NOT NULL DEFAULT 0")
            }
        }
        val migration4To5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ai_clip_project ADD COLUMN aigcTaskId TEXT")
            }
        }
        val migration5To6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ai_clip_project ADD COLUMN cloudFunctionUsage TEXT")
            }
        }

        @Volatile
        private var instance: RalmeVelProjectDatabase? = null

        /**
         * The process-wide database in the file "ralmevel_project_database", opened on first use.
         */
        fun getInstance(context: Context): RalmeVelProjectDatabase =
            instance ?: synchronized(this) {
                // Registers all four steps, and Room picks the ones needed from the version stored
                // in the file.
                instance ?: Room.databaseBuilder(context.applicationContext, RalmeVelProjectDatabase::class.java, "ralmevel_project_database")
                    .addMigrations(migration2To3, migration3To4, migration4To5, migration5To6)
                    .build()
                    .also { instance = it }
            }
    }

    /**
     * Only IllegalStateException is turned into an empty cursor; other failures still propagate,
     * and callers cannot tell an empty result from a query that failed this way.
     */
    final override fun query(query: String, args: Array<out Any?>?): Cursor = try {
        super.query(query, args)
    } catch (e: IllegalStateException) {
        // 查询抛出 IllegalStateException 时返回空游标
        EmptyCursor()
    }
}
