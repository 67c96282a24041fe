package com.lormeren.video.data.database

import androidx.room.RoomDatabase
import androidx.room.h_2
import androidx.room.o_2
import androidx.room.r_2
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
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

    /**
     * Volatile makes a DAO built under the lock visible to threads that read it on the unlocked
     * fast path.
     */
    @Volatile
    @JvmField
    var projectDao: RalmeVelProjectDaoImpl? = null

    override fun getRalmeVelProjectDao(): RalmeVelProjectDao {
        if (projectDao != null) {
            return projectDao!!
        } else {
            // The second null check under the lock keeps two racing callers from each building a
            // DAO; both get the same instance.
            synchronized(this) {
                if (projectDao == null) {
                    projectDao = RalmeVelProjectDaoImpl(this)
                }

                return projectDao!!
            }
        }
    }

    override fun clearAllTables() {
        // Must not be called on the main thread, because it deletes every row and may VACUUM the
        // file.
        assertNotMainThread()
        val db: N0.b_2 = openHelper.m0()

        try {
            // The delete runs in a transaction; endTransaction sits in finally, so a failed delete
            // rolls back instead of leaving the transaction open.
            beginTransaction()

            db.execSQL("DELETE FROM `ai_clip_project`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
            // The checkpoint and VACUUM run after the transaction has ended, even when the delete
            // threw. The returned cursor is closed straight away.
            db.o0("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM is skipped whenever db.u0() returns true.
            if (!db.u0()) {
                db.execSQL("VACUUM")
            }

        }
    }

    /**
     * Only ai_clip_project is tracked, with no shadow tables or views. A new table must also be
     * listed here, or observers of it are never notified.
     */
    override fun createInvalidationTracker(): o_2 {
        val shadowTablesMap: Map<String, String> = HashMap(0)
        val viewTables: Map<String, Set<String>> = HashMap(0)
        return o_2(this, shadowTablesMap, viewTables, "ai_clip_project")
    }

    override fun createOpenHelper(config: h_2): N0.c_2 {
        val _openCallback = r_2(
            config,
            object : r_2.a_2(6) {
                override fun a(db: FrameworkSQLiteDatabase) {
                    // Column names, types and NOT NULL flags must match the expected map in f(),
                    // or the check there fails on a freshly created file.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `ai_clip_project` (`projectId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `modifiedTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `prompt` TEXT NOT NULL, `sourceVideoPaths` TEXT NOT NULL, `state` INTEGER NOT NULL, `processingStage` INTEGER, `failureReason` TEXT, `resultClipsJson` TEXT, `coverPath` TEXT, `totalDuration` INTEGER NOT NULL, `hasRead` INTEGER NOT NULL, `aigcTaskId` TEXT, `cloudFunctionUsage` TEXT, PRIMARY KEY(`projectId`))")
                    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    // This hash must equal the first hash passed to r_2 below. Change both
                    // together whenever the schema changes.
                    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '629325b5a30800b8d21f8abc7c5a1b92')")
                }

                override fun b(db: FrameworkSQLiteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `ai_clip_project`")
                    // The loop only casts each entry; a callback that is not a RoomDatabase.b_2
                    // throws ClassCastException here.
                    if (this@RalmeVelProjectDatabase_Impl.mCallbacks != null) {
                        var _i = 0
                        val _size =
                            this@RalmeVelProjectDatabase_Impl.mCallbacks!!.size

                        // Each registered callback is only type-checked here
                        while (_i < _size) {
                            this@RalmeVelProjectDatabase_Impl.mCallbacks!!
                                .get(_i) as RoomDatabase.b_2
                            ++_i
                        }
                    }
                }

                override fun c(db: FrameworkSQLiteDatabase) {
                    if (this@RalmeVelProjectDatabase_Impl.mCallbacks != null) {
                        var _i = 0
                        val _size =
                            this@RalmeVelProjectDatabase_Impl.mCallbacks!!.size

                        while (_i < _size) {
                            this@RalmeVelProjectDatabase_Impl.mCallbacks!!
                                .get(_i) as RoomDatabase.b_2
                            ++_i
                        }
                    }
                }

                override fun d(db: FrameworkSQLiteDatabase) {
                    // mDatabase is set before the invalidation tracker is given the same db.
                    this@RalmeVelProjectDatabase_Impl.mDatabase = db
                    this@RalmeVelProjectDatabase_Impl.internalInitInvalidationTracker(db)
                    if (this@RalmeVelProjectDatabase_Impl.mCallbacks != null) {
                        var _i = 0
                        val _size =
                            this@RalmeVelProjectDatabase_Impl.mCallbacks!!.size

                        while (_i < _size) {
                            this@RalmeVelProjectDatabase_Impl.mCallbacks!!
                                .get(_i) as RoomDatabase.b_2
                            ++_i
                        }
                    }
                }

                override fun e(db: FrameworkSQLiteDatabase) {
                    M0.b_2.a(db)
                }

                override fun f(db: FrameworkSQLiteDatabase): r_2.b_2 {
                    // Capacity 15 matches the 15 columns in the CREATE statement. projectId is the
                    // only entry with 1 as its second argument, matching PRIMARY KEY(projectId).
                    val _columnsAiClipProject = HashMap<String, M0.c_2.a_2>(15)
                    _columnsAiClipProject.put("projectId", M0.c_2.a_2("projectId", 1, 1, "TEXT", true, null))
                    _columnsAiClipProject.put("createTime", M0.c_2.a_2("createTime", 0, 1, "INTEGER", true, null))
                    _columnsAiClipProject.put("modifiedTime", M0.c_2.a_2("modifiedTime", 0, 1, "INTEGER", true, null))
                    _columnsAiClipProject.put("name", M0.c_2.a_2("name", 0, 1, "TEXT", true, null))
                    _columnsAiClipProject.put("prompt", M0.c_2.a_2("prompt", 0, 1, "TEXT", true, null))
                    _columnsAiClipProject.put("sourceVideoPaths", M0.c_2.a_2("sourceVideoPaths", 0, 1, "TEXT", true, null))
                    _columnsAiClipProject.put("state", M0.c_2.a_2("state", 0, 1, "INTEGER", true, null))
                    // Nullable columns use false, matching the columns that lack NOT NULL in the
                    // CREATE statement.
                    _columnsAiClipProject.put("processingStage", M0.c_2.a_2("processingStage", 0, 1, "INTEGER", false, null))
                    _columnsAiClipProject.put("failureReason", M0.c_2.a_2("failureReason", 0, 1, "TEXT", false, null))
                    _columnsAiClipProject.put("resultClipsJson", M0.c_2.a_2("resultClipsJson", 0, 1, "TEXT", false, null))
                    _columnsAiClipProject.put("coverPath", M0.c_2.a_2("coverPath", 0, 1, "TEXT", false, null))
                    _columnsAiClipProject.put("totalDuration", M0.c_2.a_2("totalDuration", 0, 1, "INTEGER", true, null))
                    _columnsAiClipProject.put("hasRead", M0.c_2.a_2("hasRead", 0, 1, "INTEGER", true, null))
                    _columnsAiClipProject.put("aigcTaskId", M0.c_2.a_2("aigcTaskId", 0, 1, "TEXT", false, null))
                    _columnsAiClipProject.put("cloudFunctionUsage", M0.c_2.a_2("cloudFunctionUsage", 0, 1, "TEXT", false, null))
                    val _indicesAiClipProject = HashSet<M0.c_2.d_2>(0)
                    val _infoAiClipProject = M0.c_2("ai_clip_project", _columnsAiClipProject, HashSet(0), _indicesAiClipProject)
                    val _existingAiClipProject = M0.c_2.a(db, "ai_clip_project")
                    // On a mismatch the result carries false and a message listing both the
                    // expected and the found table description. A match returns a null message and
                    // true.
                    if (_infoAiClipProject != _existingAiClipProject) {
                        return r_2.b_2(
                            "ai_clip_project(com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity).\n Expected:\n$_infoAiClipProject\n Found:\n$_existingAiClipProject",
                            false
                        )
                    } else {
                        return r_2.b_2(null, true)
                    }
                }
            },
            "629325b5a30800b8d21f8abc7c5a1b92", "04a23fedeec8ed14d1261113480f88ce"
        )
        val _sqliteConfig: N0.c_2.b_2 = N0.c_2.b_2(config.a, config.b, _openCallback)
        val _helper: N0.c_2 = config.c.a(
            _sqliteConfig
        )
        return _helper
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<Any>, Any>): List<L0.a_2> {
        // No auto-migrations are declared for this database.
        return listOf()
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<Any>> {
        val _autoMigrationSpecsSet: Set<Class<Any>> = HashSet()
        return _autoMigrationSpecsSet
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
        // The DAO is registered with an empty list, so it requires no type converters.
        _typeConvertersMap.put(RalmeVelProjectDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }
}
