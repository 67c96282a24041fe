package com.lormeren.video.data.database

import android.database.Cursor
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
}
