package com.lormeren.video.data.database

import androidx.room.RoomDatabase
import androidx.room.h_2
import androidx.room.o_2
import androidx.room.r_2
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import app.multitask.db.MultiTaskDao
import app.multitask.db.MultiTaskDao_Impl
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

/**
 * Room implementation of MultiTaskDatabase over the single table multi_task_entity, keyed by
 * taskId.
 */
class MultiTaskDatabase_Impl : MultiTaskDatabase() {

    /**
     * Volatile makes the DAO built under the lock visible on the unlocked fast path.
     */
    @Volatile
    @JvmField
    var multiTaskDao: MultiTaskDao_Impl? = null

    override fun getMultiTaskDao(): MultiTaskDao {
        if (multiTaskDao != null) {
            return multiTaskDao!!
        } else {
            // Rechecking under the lock ensures that concurrent callers share one DAO instance.
            synchronized(this) {
                if (multiTaskDao == null) {
                    multiTaskDao = MultiTaskDao_Impl(this)
                }

                return multiTaskDao!!
            }
        }
    }

    override fun clearAllTables() {
        // Must not be called on the main thread: every row is deleted and the file may be
        // vacuumed.
        assertNotMainThread()
        val db: N0.b_2 = openHelper.m0()

        try {
            beginTransaction()

            db.execSQL("DELETE FROM `multi_task_entity`")
            setTransactionSuccessful()
        } finally {
            // The transaction always ends, even when the delete throws. The checkpoint cursor is
            // closed at once, and VACUUM is skipped whenever db.u0() is true.
            endTransaction()
            db.o0("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.u0()) {
                db.execSQL("VACUUM")
            }

        }
    }

    override fun createInvalidationTracker(): o_2 {
        val shadowTablesMap: Map<String, String> = HashMap(0)
        val viewTables: Map<String, Set<String>> = HashMap(0)
        // multi_task_entity is the only table tracked. Tables added later must be listed here for
        // observers to fire.
        return o_2(this, shadowTablesMap, viewTables, "multi_task_entity")
    }

    override fun createOpenHelper(config: h_2): N0.c_2 {
        val _openCallback = r_2(
            config,
            object : r_2.a_2(2) {
                override fun a(db: FrameworkSQLiteDatabase) {
                    // redDot is NOT NULL DEFAULT 0, the same as in AddRedDotMigration and as the
                    // default "0" in f(). Migrated and new files must produce an identical table.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `multi_task_entity` (`addTime` INTEGER NOT NULL, `mediaMsg` TEXT, `state` INTEGER NOT NULL, `requestParamsJson` TEXT NOT NULL, `type` INTEGER NOT NULL, `taskId` TEXT NOT NULL, `taskCache` TEXT NOT NULL, `extra` TEXT NOT NULL, `redDot` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`taskId`))")
                    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    // This hash must equal the first hash passed to r_2 below.
                    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8bc99a3be6658c116e54a63c9a7d877f')")
                }

                override fun b(db: FrameworkSQLiteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `multi_task_entity`")
                    // Each entry is only cast; an entry of the wrong type throws
                    // ClassCastException.
                    if (this@MultiTaskDatabase_Impl.mCallbacks != null) {
                        var _i = 0
                        val _size =
                            this@MultiTaskDatabase_Impl.mCallbacks!!.size

                        // Each registered callback is only type-checked here
                        while (_i < _size) {
                            this@MultiTaskDatabase_Impl.mCallbacks!!
                                .get(_i) as RoomDatabase.b_2
                            ++_i
                        }
                    }
                }

                override fun c(db: FrameworkSQLiteDatabase) {
                    if (this@MultiTaskDatabase_Impl.mCallbacks != null) {
                        var _i = 0
                        val _size =
                            this@MultiTaskDatabase_Impl.mCallbacks!!.size

                        while (_i < _size) {
                            this@MultiTaskDatabase_Impl.mCallbacks!!
                                .get(_i) as RoomDatabase.b_2
                            ++_i
                        }
                    }
                }

                override fun d(db: FrameworkSQLiteDatabase) {
                    // mDatabase is assigned before the tracker is initialised on the same db.
                    this@MultiTaskDatabase_Impl.mDatabase = db
                    this@MultiTaskDatabase_Impl.internalInitInvalidationTracker(db)
                    if (this@MultiTaskDatabase_Impl.mCallbacks != null) {
                        var _i = 0
                        val _size =
                            this@MultiTaskDatabase_Impl.mCallbacks!!.size

                        while (_i < _size) {
                            this@MultiTaskDatabase_Impl.mCallbacks!!
                                .get(_i) as RoomDatabase.b_2
                            ++_i
                        }
                    }
                }

                override fun e(db: FrameworkSQLiteDatabase) {
                    M0.b_2.a(db)
                }

                override fun f(db: FrameworkSQLiteDatabase): r_2.b_2 {
                    // Capacity 9 matches the nine columns. taskId alone has 1 as its second
                    // argument, matching PRIMARY KEY(taskId).
                    val _columnsMultiTaskEntity = HashMap<String, M0.c_2.a_2>(9)
                    _columnsMultiTaskEntity.put("addTime", M0.c_2.a_2("addTime", 0, 1, "INTEGER", true, null))
                    _columnsMultiTaskEntity.put("mediaMsg", M0.c_2.a_2("mediaMsg", 0, 1, "TEXT", false, null))
                    _columnsMultiTaskEntity.put("state", M0.c_2.a_2("state", 0, 1, "INTEGER", true, null))
                    _columnsMultiTaskEntity.put("requestParamsJson", M0.c_2.a_2("requestParamsJson", 0, 1, "TEXT", true, null))
                    _columnsMultiTaskEntity.put("type", M0.c_2.a_2("type", 0, 1, "INTEGER", true, null))
                    _columnsMultiTaskEntity.put("taskId", M0.c_2.a_2("taskId", 1, 1, "TEXT", true, null))
                    _columnsMultiTaskEntity.put("taskCache", M0.c_2.a_2("taskCache", 0, 1, "TEXT", true, null))
                    _columnsMultiTaskEntity.put("extra", M0.c_2.a_2("extra", 0, 1, "TEXT", true, null))
                    // Only redDot carries a default ("0"). It must match DEFAULT 0 in both the
                    // CREATE statement and the migration, or a migrated file fails this check.
                    _columnsMultiTaskEntity.put("redDot", M0.c_2.a_2("redDot", 0, 1, "INTEGER", true, "0"))
                    val _indicesMultiTaskEntity = HashSet<M0.c_2.d_2>(0)
                    val _infoMultiTaskEntity = M0.c_2("multi_task_entity", _columnsMultiTaskEntity, HashSet(0), _indicesMultiTaskEntity)
                    val _existingMultiTaskEntity = M0.c_2.a(db, "multi_task_entity")
                    if (_infoMultiTaskEntity != _existingMultiTaskEntity) {
                        return r_2.b_2(
                            "multi_task_entity(com.lormeren.video.data.database.entity.multitask.MultiTaskEntity).\n Expected:\n$_infoMultiTaskEntity\n Found:\n$_existingMultiTaskEntity",
                            false
                        )
                    } else {
                        return r_2.b_2(null, true)
                    }
                }
            },
            "8bc99a3be6658c116e54a63c9a7d877f", "8372b76b0b127827d8d2d22f6f380a35"
        )
        val _sqliteConfig: N0.c_2.b_2 = N0.c_2.b_2(config.a, config.b, _openCallback)
        val _helper: N0.c_2 = config.c.a(
            _sqliteConfig
        )
        return _helper
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<Any>, Any>): List<L0.a_2> {
        // Files at 1 are brought to 2 by AddRedDotMigration, which adds redDot.
        return listOf(AddRedDotMigration(1, 2))
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<Any>> {
        val _autoMigrationSpecsSet: Set<Class<Any>> = HashSet()
        return _autoMigrationSpecsSet
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
        // An empty list means the DAO needs no type converters.
        _typeConvertersMap.put(MultiTaskDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }
}
