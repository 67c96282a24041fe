/*
 * Provides the Room database that stores the dispatch_result and video_cache_info tables at schema
 * version 1. createOpenHelper supplies a delegate that creates or drops both tables, checks on
 * open that the columns match the expected definitions, and forwards create, open and
 * destructive-migration events to any registered callbacks. The two DAOs are built lazily against
 * this database. clearAllTables deletes every row in one transaction, then checkpoints the
 * write-ahead log and vacuums the file.
 */
package com.renvozo.lib.videocache3.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.renvozo.library.mtaigc.token.DispatchResultDaoImpl
import app.video.db.VideoInfoDaoImpl
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
class MTVideoCacheDB_Impl : MTVideoCacheDB() {
    /**
     * Each DAO is created on first access and reused afterwards; Kotlin's default lazy is
     * synchronized, so concurrent first calls still get one instance.
     */
    private val _videoBaseInfoDao: Lazy<VideoBaseInfoDao> = lazy {
        VideoInfoDaoImpl(this)
    }

    private val _dispatchDao: Lazy<DispatchDao> = lazy {
        DispatchResultDaoImpl(this)
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The number passed to Delegate is the schema version. The first hash string must equal
        // the one stored by createAllTables, or Room treats the stored schema as different.
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `dispatch_result` (`id` TEXT NOT NULL, `bean_json` TEXT, PRIMARY KEY(`id`))")
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `video_cache_info` (`id` TEXT NOT NULL, `content_length` INTEGER NOT NULL, `mime` TEXT, `cache_file_name` TEXT NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps a single master row, so running this again rewrites the
                // stored hash instead of adding a row.
                db.execSQL(
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dbf0d9382346d9e714625c77ab6f0491')")
            }

            // Only these two tables are dropped, and callbacks are told this was a destructive
            // migration so they can react to the lost data.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `dispatch_result`")
                db.execSQL("DROP TABLE IF EXISTS `video_cache_info`")
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onDestructiveMigration(db)
                    }
                }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onCreate(db)
                    }
                }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // The database reference and the invalidation tracker are set before callbacks
                // run, so callbacks already see an open, tracked database.
                mDatabase = db
                internalInitInvalidationTracker(db)
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onOpen(db)
                    }
                }
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                // This runs before any migration step on an existing database.
                dropFtsSyncTriggers(db)
            }

            // Each expected table description is compared with the one read from the file, and the
            // first mismatch fails the open with both versions in the message.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val _columnsDispatchResult: MutableMap<String, TableInfo.Column> = HashMap(2)
                // The arguments are name, SQL type, not-null, primary-key position (0 for none),
                // default value and origin.
                _columnsDispatchResult.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                _columnsDispatchResult.put("bean_json",
                    TableInfo.Column("bean_json", "TEXT", false, 0, null, 1))
                val _foreignKeysDispatchResult: MutableSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesDispatchResult: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoDispatchResult: TableInfo = TableInfo("dispatch_result",
                    _columnsDispatchResult, _foreignKeysDispatchResult, _indicesDispatchResult)
                val _existingDispatchResult: TableInfo =
                    TableInfo.read(db, "dispatch_result")
                if (!_infoDispatchResult.equals(_existingDispatchResult)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "dispatch_result(com.renvozo.lib.videocache3.db.DispatchResultEntity).\n Expected:\n"
                            + _infoDispatchResult + "\n" + " Found:\n" + _existingDispatchResult)
                }
                val _columnsVideoCacheInfo: MutableMap<String, TableInfo.Column> = HashMap(4)
                _columnsVideoCacheInfo.put("id",
                    TableInfo.Column("id", "TEXT", true, 1, null, 1))
                // This column is NOT NULL because VideoInfoEntity.length is a non-null Long, while
                // mime below stays nullable to match String?.
                _columnsVideoCacheInfo.put("content_length",
                    TableInfo.Column("content_length", "INTEGER", true, 0, null, 1))
                _columnsVideoCacheInfo.put("mime",
                    TableInfo.Column("mime", "TEXT", false, 0, null, 1))
                _columnsVideoCacheInfo.put("cache_file_name",
                    TableInfo.Column("cache_file_name", "TEXT", true, 0, null, 1))
                val _foreignKeysVideoCacheInfo: MutableSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesVideoCacheInfo: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoVideoCacheInfo: TableInfo = TableInfo("video_cache_info",
                    _columnsVideoCacheInfo, _foreignKeysVideoCacheInfo, _indicesVideoCacheInfo)
                val _existingVideoCacheInfo: TableInfo =
                    TableInfo.read(db, "video_cache_info")
                if (!_infoVideoCacheInfo.equals(_existingVideoCacheInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "video_cache_info(com.renvozo.lib.videocache3.db.VideoInfoEntity).\n Expected:\n"
                            + _infoVideoCacheInfo + "\n" + " Found:\n" + _existingVideoCacheInfo)
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "dbf0d9382346d9e714625c77ab6f0491", "549310bfa843c480ce388491b0f9e791")
        // The database file name comes from the Room configuration, and the open callback above
        // handles creation, migration and validation.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build()
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // No FTS shadow tables or views exist, so only the two listed tables are watched for
        // changes.
        val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
        val _viewTables: MutableMap<String, MutableSet<String>> = HashMap(0)
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "dispatch_result", "video_cache_info")
    }

    override fun clearAllTables() {
        // This throws if called on the main thread, because the deletes and VACUUM below block.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `dispatch_result`")
            _db.execSQL("DELETE FROM `video_cache_info`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // The cursor from the checkpoint query is closed at once. VACUUM runs only outside a
            // transaction, because SQLite rejects it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
        // Neither DAO needs a type converter, so each maps to an empty list.
        _typeConvertersMap.put(DispatchDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(VideoBaseInfoDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    /**
     * No auto-migration specs exist for schema version 1.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
        return _autoMigrationSpecsSet
    }

    override fun getAutoMigrations(
            autoMigrationSpecs: Map<Class<out @JvmSuppressWildcards AutoMigrationSpec>, @JvmSuppressWildcards AutoMigrationSpec>):
            List<Migration> {
        // No automatic migrations are defined, so this list is always empty.
        val _autoMigrations: MutableList<Migration> = ArrayList()
        return _autoMigrations
    }

    public override fun getVideoBaseInfoDao(): VideoBaseInfoDao = _videoBaseInfoDao.value

    public override fun getDispatchDao(): DispatchDao = _dispatchDao.value
}
