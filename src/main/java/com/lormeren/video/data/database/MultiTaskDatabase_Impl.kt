/*
 * Backs MultiTaskDatabase with a Room open helper for the single table multi_task_entity at schema
 * version 2. createOpenHelper gives Room a delegate that builds the table and identity row in a
 * new file, checks an existing table against a fixed nine-column layout, and on each open stores
 * the connection and starts invalidation tracking. A version-1 file is first brought up by
 * AddRedDotMigration from getAutoMigrations, and validation then runs on the result. The DAO is
 * created lazily and shared, and clearAllTables empties the table before trying to compact the
 * file.
 */
package com.lormeren.video.data.database

import androidx.room.RoomDatabase
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.multitask.db.MultiTaskDao
import app.multitask.db.MultiTaskDao_Impl
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

class MultiTaskDatabase_Impl : MultiTaskDatabase() {

    @Volatile
    @JvmField
    internal var multiTaskDao: MultiTaskDao_Impl? = null

    /**
     * Double-checked creation: the unlocked test serves the usual case, and the second test under
     * the lock stops two racing threads from each building a MultiTaskDao_Impl, so every caller
     * shares one instance.
     */
    override fun getMultiTaskDao(): MultiTaskDao {
        if (multiTaskDao != null) {
            return multiTaskDao!!
        } else {
            synchronized(this) {
                if (multiTaskDao == null) {
                    multiTaskDao = MultiTaskDao_Impl(this)
                }

                return multiTaskDao!!
            }
        }
    }

    override fun clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        assertNotMainThread()
        val db: SupportSQLiteDatabase = openHelper.writableDatabase

        try {
            // If the delete throws, setTransactionSuccessful is never reached, so endTransaction
            // rolls back and the rows stay as they were.
            beginTransaction()

            db.execSQL("DELETE FROM `multi_task_entity`")
            setTransactionSuccessful()
        } finally {
            // The transaction always ends, even when the delete throws. The checkpoint cursor is
            // closed at once, and VACUUM is skipped whenever db.inTransaction() is true.
            endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite rejects VACUUM inside a transaction, which is still open here when
            // clearAllTables runs within a caller's outer transaction.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }

        }
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap: Map<String, String> = HashMap(0)
        val viewTables: Map<String, Set<String>> = HashMap(0)
        // Only multi_task_entity is tracked, with no shadow tables or views, so invalidation
        // observers hear about writes to that one table.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "multi_task_entity")
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback = RoomOpenHelper(
            config,
            object : RoomOpenHelper.Delegate(2) {
                override fun createAllTables(db: SupportSQLiteDatabase) {
                    // redDot is NOT NULL DEFAULT 0, the same as in AddRedDotMigration and as the
                    // default "0" in onValidateSchema(). Migrated and new files must produce an identical table.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `multi_task_entity` (`addTime` INTEGER NOT NULL, `mediaMsg` TEXT, `state` INTEGER NOT NULL, `requestParamsJson` TEXT NOT NULL, `type` INTEGER NOT NULL, `taskId` TEXT NOT NULL, `taskCache` TEXT NOT NULL, `extra` TEXT NOT NULL, `redDot` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`taskId`))")
                    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    // This hash must equal the first hash passed to RoomOpenHelper below.
                    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8bc99a3be6658c116e54a63c9a7d877f')")
                }

                override fun dropAllTables(db: SupportSQLiteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `multi_task_entity`")
                    if (this@MultiTaskDatabase_Impl.mCallbacks != null) {
                        var _i = 0
                        val _size =
                            this@MultiTaskDatabase_Impl.mCallbacks!!.size

                        // Each registered callback is only type-checked here
                        while (_i < _size) {
                            this@MultiTaskDatabase_Impl.mCallbacks!!
                                .get(_i) as RoomDatabase.Callback
                            ++_i
                        }
                    }
                }

                override fun onCreate(db: SupportSQLiteDatabase) {
                    if (this@MultiTaskDatabase_Impl.mCallbacks != null) {
                        var _i = 0
                        val _size =
                            this@MultiTaskDatabase_Impl.mCallbacks!!.size

                        while (_i < _size) {
                            this@MultiTaskDatabase_Impl.mCallbacks!!
                                .get(_i) as RoomDatabase.Callback
                            ++_i
                        }
                    }
                }

                override fun onOpen(db: SupportSQLiteDatabase) {
                    // Runs on every open, whether the file is new or migrated: it stores the
                    // connection the RoomDatabase works through and installs invalidation tracking
                    // on it.
                    this@MultiTaskDatabase_Impl.mDatabase = db
                    this@MultiTaskDatabase_Impl.internalInitInvalidationTracker(db)
                    if (this@MultiTaskDatabase_Impl.mCallbacks != null) {
                        var _i = 0
                        val _size =
                            this@MultiTaskDatabase_Impl.mCallbacks!!.size

                        while (_i < _size) {
                            this@MultiTaskDatabase_Impl.mCallbacks!!
                                .get(_i) as RoomDatabase.Callback
                            ++_i
                        }
                    }
                }

                override fun onPreMigrate(db: SupportSQLiteDatabase) {
                    // Drops any triggers Room made to keep FTS tables in sync before migrations
                    // change the schema; this schema declares no FTS table.
                    dropFtsSyncTriggers(db)
                }

                override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                    // Capacity 9 matches the nine columns. taskId alone has 1 as its key position
                    // (fourth argument), matching PRIMARY KEY(taskId).
                    val _columnsMultiTaskEntity = HashMap<String, TableInfo.Column>(9)
                    // Column arguments: name, declared type, NOT NULL flag, primary-key position
                    // (0 when outside the key), default value, and 1 marking the column as defined
                    // by the entity.
                    _columnsMultiTaskEntity.put("addTime", TableInfo.Column("addTime", "INTEGER", true, 0, null, 1))
                    _columnsMultiTaskEntity.put("mediaMsg", TableInfo.Column("mediaMsg", "TEXT", false, 0, null, 1))
                    _columnsMultiTaskEntity.put("state", TableInfo.Column("state", "INTEGER", true, 0, null, 1))
                    _columnsMultiTaskEntity.put("requestParamsJson", TableInfo.Column("requestParamsJson", "TEXT", true, 0, null, 1))
                    _columnsMultiTaskEntity.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
                    _columnsMultiTaskEntity.put("taskId", TableInfo.Column("taskId", "TEXT", true, 1, null, 1))
                    _columnsMultiTaskEntity.put("taskCache", TableInfo.Column("taskCache", "TEXT", true, 0, null, 1))
                    _columnsMultiTaskEntity.put("extra", TableInfo.Column("extra", "TEXT", true, 0, null, 1))
                    // Worked case: a version-1 file gains redDot through ALTER TABLE with DEFAULT
                    // 0, TableInfo.read reports that default as "0", and it equals the value
                    // expected here, so the migrated table passes.
                    _columnsMultiTaskEntity.put("redDot", TableInfo.Column("redDot", "INTEGER", true, 0, "0", 1))
                    // No indices or foreign keys are expected, so an index or foreign key found in
                    // the file makes the comparison fail.
                    val _indicesMultiTaskEntity = HashSet<TableInfo.Index>(0)
                    val _infoMultiTaskEntity = TableInfo("multi_task_entity", _columnsMultiTaskEntity, HashSet(0), _indicesMultiTaskEntity)
                    val _existingMultiTaskEntity = TableInfo.read(db, "multi_task_entity")
                    // On false, RoomOpenHelper throws with this message instead of finishing the
                    // open or migration.
                    if (_infoMultiTaskEntity != _existingMultiTaskEntity) {
                        return RoomOpenHelper.ValidationResult(
                            false,
                            "multi_task_entity(com.lormeren.video.data.database.entity.multitask.MultiTaskEntity).\n Expected:\n$_infoMultiTaskEntity\n Found:\n$_existingMultiTaskEntity"
                        )
                    } else {
                        return RoomOpenHelper.ValidationResult(true, null)
                    }
                }
            },
            "8bc99a3be6658c116e54a63c9a7d877f", "8372b76b0b127827d8d2d22f6f380a35"
        )
        // The factory from the configuration builds the helper that calls back into _openCallback
        // to create, upgrade and open the file.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback)
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(
            _sqliteConfig
        )
        return _helper
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        // The spec map is not read, because the 1-to-2 step needs no AutoMigrationSpec;
        // getRequiredAutoMigrationSpecs returns an empty set to match.
        return listOf(AddRedDotMigration(1, 2))
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: Set<Class<out AutoMigrationSpec>> = HashSet()
        return _autoMigrationSpecsSet
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
        // MultiTaskDao is registered with an empty list, so the builder does not have to supply
        // any type converter for it.
        _typeConvertersMap.put(MultiTaskDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }
}
