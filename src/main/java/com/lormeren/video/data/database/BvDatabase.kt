/*
 * Room database that exposes two DAOs and is opened once per process from the file "bv_database".
 * Its query override turns an IllegalStateException into an empty cursor instead of letting it
 * propagate.
 */
package com.lormeren.video.data.database

import android.content.Context
import android.database.Cursor
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lormeren.video.data.database.dao.DufflePopListDao
import com.lormeren.video.data.database.dao.MakeUpDao
import dbsupport.EmptyCursor

abstract class BvDatabase : RoomDatabase() {
    abstract fun projectDao(): DufflePopListDao

    /**
     * Final, so subclasses cannot remove the guard; any exception other than IllegalStateException
     * still reaches the caller.
     */
    final override fun query(query: String, args: Array<out Any?>?): Cursor = try {
        super.query(query, args)
    } catch (e: IllegalStateException) {
        // 查询抛出 IllegalStateException 时返回空游标
        EmptyCursor()
    }

    abstract fun draftDao(): MakeUpDao

    companion object Holder {
        @Volatile
        private var instance: BvDatabase? = null

        /**
         * The process-wide database in the file "bv_database", opened on first use.
         */
        fun getInstance(context: Context): BvDatabase =
            instance ?: synchronized(this) {
                // Checked again under the lock so that two threads which both saw null build only
                // one database; using the application context keeps no Activity alive.
                instance ?: Room.databaseBuilder(context.applicationContext, BvDatabase::class.java, "bv_database")
                    .build()
                    .also { instance = it }
            }
    }
}
