/*
 * Opens RalmeVelProjectDatabase through Room at schema version 6. createOpenHelper gives Room a
 * delegate that builds ai_clip_project and the identity row in a new file, checks an existing
 * table against a fixed 15-column layout, and on each open stores the connection and starts
 * invalidation tracking. getAutoMigrations supplies nothing for this database. The DAO is created
 * lazily and shared by all callers, and clearAllTables deletes every project row, then checkpoints
 * and tries to compact the file.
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
import app.ralmevel.dao.RalmeVelProjectDao
import app.ralmevel.dao.RalmeVelProjectDaoImpl
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

/**
 * Room implementation of RalmeVelProjectDatabase over the single table ai_clip_project, which
 * holds one row per projectId.
 */
class RalmeVelProjectDatabase_Impl : RalmeVelProjectDatabase() {

    @Volatile
    @JvmField
    var projectDao: RalmeVelProjectDaoImpl? = null

    /**
     * Double-checked creation: the second null test inside synchronized keeps two racing callers
     * from each building a RalmeVelProjectDaoImpl, so all of them receive the same instance.
     */
    override fun projectDao(): RalmeVelProjectDao {
        if (projectDao != null) {
            return projectDao!!
        } else {
            synchronized(this) {
                if (projectDao == null) {
                    projectDao = RalmeVelProjectDaoImpl(this)
                }

                return projectDao!!
            }
        }
    }

    override fun clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        assertNotMainThread()
        val db: SupportSQLiteDatabase = openHelper.writableDatabase

        try {
            // Without setTransactionSuccessful, as when the delete throws, endTransaction rolls
            // back and no project row is lost.
            beginTransaction()

            db.execSQL("DELETE FROM `ai_clip_project`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM is skipped whenever db.inTransaction() returns true.
            if (!db.inTransaction()) {
                // SQLite rejects VACUUM inside a transaction, as when a caller's outer transaction
                // is still open; otherwise the file is rewritten to release the pages the delete
                // freed.
                db.execSQL("VACUUM")
            }

        }
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap: Map<String, String> = HashMap(0)
        val viewTables: Map<String, Set<String>> = HashMap(0)
        // Only ai_clip_project is tracked, with no shadow tables or views, so observers are
        // notified about writes to that table alone.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "ai_clip_project")
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback = RoomOpenHelper(
            config,
            object : RoomOpenHelper.Delegate(6) {
                override fun createAllTables(db: SupportSQLiteDatabase) {
                    // Column names, types and NOT NULL flags must match the expected map in onValidateSchema(),
                    // or the check there fails on a freshly created file.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `ai_clip_project` (`projectId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `modifiedTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `prompt` TEXT NOT NULL, `sourceVideoPaths` TEXT NOT NULL, `state` INTEGER NOT NULL, `processingStage` INTEGER, `failureReason` TEXT, `resultClipsJson` TEXT, `coverPath` TEXT, `totalDuration` INTEGER NOT NULL, `hasRead` INTEGER NOT NULL, `aigcTaskId` TEXT, `cloudFunctionUsage` TEXT, PRIMARY KEY(`projectId`))")
                    // room_master_table holds the single identity row that Room reads back on open
                    // to check the file was built for this schema.
                    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    // This hash must equal the first hash passed to RoomOpenHelper below. Change both
                    // together whenever the schema changes.
                    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '629325b5a30800b8d21f8abc7c5a1b92')")
                }

                override fun dropAllTables(db: SupportSQLiteDatabase) {
                    // Room calls this when it falls back to destructive migration: the table goes,
                    // createAllTables then rebuilds it empty, and every stored project is lost.
                    db.execSQL("DROP TABLE IF EXISTS `ai_clip_project`")
                    // The loop only casts each entry; a callback that is not a RoomDatabase.Callback
                    // throws ClassCastException here.
                    if (this@RalmeVelProjectDatabase_Impl.mCallbacks != null) {
                        var _i = 0
                        // _size is read once, so entries added to mCallbacks during the loop are
                        // not visited.
                        val _size =
                            this@RalmeVelProjectDatabase_Impl.mCallbacks!!.size

                        // Each registered callback is only type-checked here
                        while (_i < _size) {
                            this@RalmeVelProjectDatabase_Impl.mCallbacks!!
                                .get(_i) as RoomDatabase.Callback
                            ++_i
                        }
                    }
                }

                override fun onCreate(db: SupportSQLiteDatabase) {
                    if (this@RalmeVelProjectDatabase_Impl.mCallbacks != null) {
                        var _i = 0
                        val _size =
                            this@RalmeVelProjectDatabase_Impl.mCallbacks!!.size

                        while (_i < _size) {
                            this@RalmeVelProjectDatabase_Impl.mCallbacks!!
                                .get(_i) as RoomDatabase.Callback
                            ++_i
                        }
                    }
                }

                override fun onOpen(db: SupportSQLiteDatabase) {
                    // Runs on every open, new or upgraded: it stores the connection the
                    // RoomDatabase works through and installs invalidation tracking on it.
                    this@RalmeVelProjectDatabase_Impl.mDatabase = db
                    this@RalmeVelProjectDatabase_Impl.internalInitInvalidationTracker(db)
                    if (this@RalmeVelProjectDatabase_Impl.mCallbacks != null) {
                        var _i = 0
                        val _size =
                            this@RalmeVelProjectDatabase_Impl.mCallbacks!!.size

                        while (_i < _size) {
                            this@RalmeVelProjectDatabase_Impl.mCallbacks!!
                                .get(_i) as RoomDatabase.Callback
                            ++_i
                        }
                    }
                }

                override fun onPreMigrate(db: SupportSQLiteDatabase) {
                    // Drops any triggers Room made to keep FTS tables in sync before migrations
                    // run; this schema declares no FTS table.
                    dropFtsSyncTriggers(db)
                }

                override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                    // Capacity 15 matches the 15 columns in the CREATE statement. projectId is the
                    // only entry with 1 as its key position, matching PRIMARY KEY(projectId).
                    val _columnsAiClipProject = HashMap<String, TableInfo.Column>(15)
                    // Column arguments: name, declared type, NOT NULL flag, primary-key position
                    // (0 when outside the key), default value, and 1 marking the column as defined
                    // by the entity.
                    _columnsAiClipProject.put("projectId", TableInfo.Column("projectId", "TEXT", true, 1, null, 1))
                    _columnsAiClipProject.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, 1))
                    _columnsAiClipProject.put("modifiedTime", TableInfo.Column("modifiedTime", "INTEGER", true, 0, null, 1))
                    _columnsAiClipProject.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                    _columnsAiClipProject.put("prompt", TableInfo.Column("prompt", "TEXT", true, 0, null, 1))
                    _columnsAiClipProject.put("sourceVideoPaths", TableInfo.Column("sourceVideoPaths", "TEXT", true, 0, null, 1))
                    _columnsAiClipProject.put("state", TableInfo.Column("state", "INTEGER", true, 0, null, 1))
                    // processingStage is the first nullable column: false here mirrors the missing
                    // NOT NULL in the CREATE statement, so adding NOT NULL on only one side makes
                    // validation fail.
                    _columnsAiClipProject.put("processingStage", TableInfo.Column("processingStage", "INTEGER", false, 0, null, 1))
                    _columnsAiClipProject.put("failureReason", TableInfo.Column("failureReason", "TEXT", false, 0, null, 1))
                    _columnsAiClipProject.put("resultClipsJson", TableInfo.Column("resultClipsJson", "TEXT", false, 0, null, 1))
                    _columnsAiClipProject.put("coverPath", TableInfo.Column("coverPath", "TEXT", false, 0, null, 1))
                    // totalDuration and hasRead are INTEGER NOT NULL with no expected default; a
                    // null expected default is not compared, so a file whose column does carry a
                    // default still matches.
                    _columnsAiClipProject.put("totalDuration", TableInfo.Column("totalDuration", "INTEGER", true, 0, null, 1))
                    _columnsAiClipProject.put("hasRead", TableInfo.Column("hasRead", "INTEGER", true, 0, null, 1))
                    _columnsAiClipProject.put("aigcTaskId", TableInfo.Column("aigcTaskId", "TEXT", false, 0, null, 1))
                    _columnsAiClipProject.put("cloudFunctionUsage", TableInfo.Column("cloudFunctionUsage", "TEXT", false, 0, null, 1))
                    // No indices and no foreign keys are expected, so either one existing in the
                    // file makes the comparison fail.
                    val _indicesAiClipProject = HashSet<TableInfo.Index>(0)
                    val _infoAiClipProject = TableInfo("ai_clip_project", _columnsAiClipProject, HashSet(0), _indicesAiClipProject)
                    // TableInfo.read inspects the table as it is in the file; a missing table
                    // reads back with no columns and can never equal the 15 expected.
                    val _existingAiClipProject = TableInfo.read(db, "ai_clip_project")
                    // On false, RoomOpenHelper throws with this message rather than finishing the
                    // open or migration.
                    if (_infoAiClipProject != _existingAiClipProject) {
                        return RoomOpenHelper.ValidationResult(
                            false,
                            "ai_clip_project(com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity).\n Expected:\n$_infoAiClipProject\n Found:\n$_existingAiClipProject"
                        )
                    } else {
                        return RoomOpenHelper.ValidationResult(true, null)
                    }
                }
            },
            "629325b5a30800b8d21f8abc7c5a1b92", "04a23fedeec8ed14d1261113480f88ce"
        )
        // The factory from the configuration builds the helper, which calls into _openCallback to
        // create, upgrade and open the file named by config.name.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback)
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(
            _sqliteConfig
        )
        return _helper
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        // No auto-migration is offered, so the spec map is ignored and upgrades to version 6
        // cannot come from this list.
        return listOf()
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        // The empty set matches the empty auto-migration list: no AutoMigrationSpec has to be
        // supplied to the builder.
        val _autoMigrationSpecsSet: Set<Class<out AutoMigrationSpec>> = HashSet()
        return _autoMigrationSpecsSet
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
        // RalmeVelProjectDao is registered with an empty list, so the builder does not have to
        // supply any type converter for it.
        _typeConvertersMap.put(RalmeVelProjectDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }
}
