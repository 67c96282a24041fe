package com.lormeren.video.data.database

import android.content.Context
import android.database.Cursor
import androidx.room.Room
import androidx.room.RoomDatabase
import app.draft.data.DraftDao
import dbsupport.EmptyCursor

abstract class EditorDraftDatabase : RoomDatabase() {
    abstract fun draftDao(): DraftDao

    /**
     * This is final so subclasses keep the fallback. Other exception types still propagate.
     */
    final override fun query(query: String, args: Array<out Any?>?): Cursor = try {
        super.query(query, args)
    } catch (e: IllegalStateException) {
        // 查询抛出 IllegalStateException 时返回空游标
        EmptyCursor()
    }

    companion object {
        @Volatile
        private var instance: EditorDraftDatabase? = null

        /**
         * The process-wide database in the file "editor_draft_database", opened on first use.
         */
        fun getInstance(context: Context): EditorDraftDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, EditorDraftDatabase::class.java, "editor_draft_database")
                    .build()
                    .also { instance = it }
            }

        /**
         * Deletes the journal/WAL side files of "editor_draft_database" left behind when the
         * database file itself is gone.
         */
        fun cleanupOrphanedTempFiles(context: Context) {
            val db = context.getDatabasePath("editor_draft_database")
            if (db.exists()) return
            listOf("-journal", "-wal", "-shm").forEach { suffix ->
                runCatching { java.io.File(db.path + suffix).delete() }
            }
        }
    }
}
