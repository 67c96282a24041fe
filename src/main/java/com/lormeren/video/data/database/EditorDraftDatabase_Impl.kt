/*
 * Room implementation of EditorDraftDatabase for schema version 1, with the two tables
 * editor_draft_entity and draft_name_count. createOpenHelper wires a RoomOpenHelper delegate that
 * creates, drops, opens and validates those tables. The invalidation tracker watches both tables,
 * so observers hear of writes to either one. The single DAO is built lazily on the first draftDao
 * call and shares this database instance. clearAllTables empties both tables in one transaction,
 * then checkpoints the WAL and vacuums.
 */
package com.lormeren.video.data.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.RoomDatabase
import app.draft.data.DraftDao
import app.draft.data.EditorDraftDaoImpl
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

public class EditorDraftDatabase_Impl : EditorDraftDatabase() {
  /**
   * lazy initializes under synchronization by default, so concurrent first calls to draftDao still
   * produce one EditorDraftDaoImpl bound to this database.
   */
  private val _draftDao: Lazy<DraftDao> = lazy {
    EditorDraftDaoImpl(this)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate(1) declares schema version 1. The first hash passed after the delegate is the same
    // string that createAllTables writes into room_master_table, and Room compares the stored
    // value against it when an existing file opens.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(connection: SupportSQLiteDatabase) {
        // The CREATE statements handed over here define both entity tables and room_master_table.
        // Their column names, types and NOT NULL flags must match what onValidateSchema expects;
        // for example, savePath is the only nullable column.
        kotlinx.datetime.serializers.a_2.b(connection, 
            "CREATE TABLE IF NOT EXISTS `editor_draft_entity` (`createTime` INTEGER NOT NULL, `modifiedTime` INTEGER NOT NULL, `hasBeenModified` INTEGER NOT NULL, `name` TEXT NOT NULL, `mediaMsg` TEXT NOT NULL, `draftId` TEXT NOT NULL, `parentId` TEXT NOT NULL, `formula` TEXT NOT NULL, `savePath` TEXT, `isSaved` INTEGER NOT NULL, PRIMARY KEY(`draftId`))", 
            "CREATE TABLE IF NOT EXISTS `draft_name_count` (`name` TEXT NOT NULL, `count` INTEGER NOT NULL, `lastModifiedTime` INTEGER NOT NULL, PRIMARY KEY(`name`))", 
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", 
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c6f435bf80807224141d33e6384d5f12')")
      }

      // Used when Room rebuilds the schema destructively: both tables are dropped first, then
      // every registered callback gets onDestructiveMigration. mCallbacks is null when no
      // callbacks were registered, which is why the null check comes first.
      public override fun dropAllTables(connection: SupportSQLiteDatabase) {
        connection.execSQL("DROP TABLE IF EXISTS `editor_draft_entity`")
        connection.execSQL("DROP TABLE IF EXISTS `draft_name_count`")
        if (mCallbacks != null) {
          for (_i: Int in mCallbacks!!.indices) {
            (mCallbacks!![_i] as RoomDatabase.Callback).onDestructiveMigration(connection)
          }
        }
      }

      // Runs on a freshly created file after the tables exist, and only forwards the event to the
      // registered callbacks.
      public override fun onCreate(connection: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_i: Int in mCallbacks!!.indices) {
            (mCallbacks!![_i] as RoomDatabase.Callback).onCreate(connection)
          }
        }
      }

      // The connection is stored and the invalidation tracker is set up on it before any user
      // onOpen callback runs, so those callbacks see change tracking already in place.
      public override fun onOpen(connection: SupportSQLiteDatabase) {
        mDatabase = connection
        internalInitInvalidationTracker(connection)
        if (mCallbacks != null) {
          for (_i: Int in mCallbacks!!.indices) {
            (mCallbacks!![_i] as RoomDatabase.Callback).onOpen(connection)
          }
        }
      }

      public override fun onPreMigrate(connection: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(connection)
      }

      // Builds the expected shape of each table, reads the real one with TableInfo.read and
      // compares the two. The first table that differs yields a failed result carrying both
      // descriptions; the result is valid only when both tables match.
      public override fun onValidateSchema(connection: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        val _columnsEditorDraftEntity: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(10)
        // TableInfo.Column takes the name, type, not-null flag, primary-key position, default
        // value and origin. draftId alone gets position 1, which makes it the single-column key.
        _columnsEditorDraftEntity.put("createTime", TableInfo.Column("createTime", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEditorDraftEntity.put("modifiedTime", TableInfo.Column("modifiedTime", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEditorDraftEntity.put("hasBeenModified", TableInfo.Column("hasBeenModified",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEditorDraftEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEditorDraftEntity.put("mediaMsg", TableInfo.Column("mediaMsg", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEditorDraftEntity.put("draftId", TableInfo.Column("draftId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEditorDraftEntity.put("parentId", TableInfo.Column("parentId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEditorDraftEntity.put("formula", TableInfo.Column("formula", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEditorDraftEntity.put("savePath", TableInfo.Column("savePath", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEditorDraftEntity.put("isSaved", TableInfo.Column("isSaved", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Empty foreign-key and index sets mean the live table must carry neither for the
        // comparison to pass.
        val _foreignKeysEditorDraftEntity: HashSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesEditorDraftEntity: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoEditorDraftEntity: TableInfo = TableInfo("editor_draft_entity",
            _columnsEditorDraftEntity, _foreignKeysEditorDraftEntity, _indicesEditorDraftEntity)
        val _existingEditorDraftEntity: TableInfo =
            TableInfo.read(connection, "editor_draft_entity")
        if (!_infoEditorDraftEntity.equals(_existingEditorDraftEntity)) {
          return RoomOpenHelper.ValidationResult(false, "editor_draft_entity(com.lormeren.video.data.database.entity.draft.EditorDraftEntity).\n"
                  + " Expected:\n" + _infoEditorDraftEntity + "\n"
                  + " Found:\n" + _existingEditorDraftEntity)
        }
        val _columnsDraftNameCountEntity: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(3)
        // name is the sole primary key of draft_name_count at position 1, mirroring PRIMARY
        // KEY(`name`) in createAllTables.
        _columnsDraftNameCountEntity.put("name", TableInfo.Column("name", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftNameCountEntity.put("count", TableInfo.Column("count", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftNameCountEntity.put("lastModifiedTime", TableInfo.Column("lastModifiedTime",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDraftNameCountEntity: HashSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesDraftNameCountEntity: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDraftNameCountEntity: TableInfo = TableInfo("draft_name_count",
            _columnsDraftNameCountEntity, _foreignKeysDraftNameCountEntity,
            _indicesDraftNameCountEntity)
        val _existingDraftNameCountEntity: TableInfo =
            TableInfo.read(connection, "draft_name_count")
        if (!_infoDraftNameCountEntity.equals(_existingDraftNameCountEntity)) {
          return RoomOpenHelper.ValidationResult(false, "draft_name_count(com.lormeren.video.data.database.entity.draft.DraftNameCountEntity).\n"
                  + " Expected:\n" + _infoDraftNameCountEntity + "\n"
                  + " Found:\n" + _existingDraftNameCountEntity)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "c6f435bf80807224141d33e6384d5f12", "9db0035e931085c3ec45b03b33b9b167")
    // The helper opens the file named in the configuration, which getInstance sets to
    // "editor_draft_database", and routes lifecycle events to the callback built above.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * There are no shadow tables or views, so both maps are empty and the tracker watches only the
   * two entity tables.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, MutableSet<String>> = HashMap<String, MutableSet<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "editor_draft_entity",
        "draft_name_count")
  }

  /**
   * Must not run on the main thread. The rows are deleted inside one transaction, and
   * endTransaction in the finally block commits if setTransactionSuccessful was reached and rolls
   * back otherwise.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `editor_draft_entity`")
      _db.execSQL("DELETE FROM `draft_name_count`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The checkpoint folds the WAL back into the main file, and its cursor is closed at once
      // because only the side effect matters. VACUUM is skipped while a transaction is still open,
      // since SQLite refuses it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * DraftDao is mapped to an empty list, meaning it needs no type converters.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, MutableList<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, MutableList<Class<*>>> = HashMap<Class<*>,
        MutableList<Class<*>>>()
    _typeConvertersMap.put(DraftDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the same lazily built DAO.
   */
  public override fun draftDao(): DraftDao = _draftDao.value
}
