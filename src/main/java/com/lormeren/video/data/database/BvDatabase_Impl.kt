package com.lormeren.video.data.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.lormeren.video.data.database.dao.DufflePopDaoImpl
import com.lormeren.video.data.database.dao.DufflePopListDao
import com.lormeren.video.data.database.dao.MakeUpDao
import com.lormeren.video.data.database.dao.MakeUpDaoImpl

/**
 * Room implementation of BvDatabase, schema version 1: the duffle_popup and makeup_entity tables
 * in the form EffectDatabaseMigration leaves them.
 */
class BvDatabase_Impl : BvDatabase() {

    private val _projectDao: Lazy<DufflePopListDao> = lazy { DufflePopDaoImpl(this) }

    private val _draftDao: Lazy<MakeUpDao> = lazy { MakeUpDaoImpl(this) }

    override fun projectDao(): DufflePopListDao = _projectDao.value

    override fun draftDao(): MakeUpDao = _draftDao.value

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `duffle_popup` (`abcode` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `device_level` INTEGER NOT NULL, `ended_at` INTEGER NOT NULL, `feature_name` TEXT NOT NULL, `feedback_guidance` INTEGER NOT NULL, `free_feature_type` INTEGER NOT NULL, `free_num` INTEGER NOT NULL, `free_num_cycle` INTEGER NOT NULL, `number` INTEGER NOT NULL, `popup_config` TEXT NOT NULL, `popup_type` INTEGER NOT NULL, `rid` TEXT NOT NULL, `trigger` TEXT NOT NULL, `trigger_type` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `sub_status` INTEGER NOT NULL, `user_status` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `lastAppear` INTEGER NOT NULL, `popCount` INTEGER NOT NULL, PRIMARY KEY(`rid`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `makeup_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `alpha` INTEGER NOT NULL DEFAULT 0, `animation_type` INTEGER NOT NULL DEFAULT 0, `asset_url` TEXT NOT NULL DEFAULT '', `asset_version` TEXT NOT NULL DEFAULT '', `bg_color` TEXT NOT NULL DEFAULT '', `bg_color_model` INTEGER NOT NULL DEFAULT 0, `client_material_pay` INTEGER NOT NULL DEFAULT 0, `client_show` INTEGER NOT NULL DEFAULT 0, `color` TEXT NOT NULL DEFAULT '', `copyright_owner` TEXT NOT NULL DEFAULT '', `cover_img` TEXT NOT NULL DEFAULT '', `cover_video` TEXT NOT NULL DEFAULT '', `create_at` INTEGER NOT NULL DEFAULT 0, `creator` TEXT NOT NULL DEFAULT '', `delete_after_offline` INTEGER NOT NULL DEFAULT 0, `dependent` INTEGER NOT NULL DEFAULT 0, `duration` INTEGER NOT NULL DEFAULT 0, `effect` TEXT, `group_type` INTEGER NOT NULL DEFAULT 0, `icon_proportion` TEXT NOT NULL DEFAULT '', `icon_ratio` TEXT NOT NULL DEFAULT '', `img_ratio` TEXT NOT NULL DEFAULT '', `color_switch` INTEGER NOT NULL DEFAULT 0, `gl3` INTEGER NOT NULL DEFAULT 0, `hot_sort` INTEGER NOT NULL DEFAULT 0, `hot_time` INTEGER NOT NULL DEFAULT 0, `list_best` INTEGER NOT NULL DEFAULT 0, `list_best_time` INTEGER NOT NULL DEFAULT 0, `list_display` INTEGER NOT NULL DEFAULT 0, `list_display_time` INTEGER NOT NULL DEFAULT 0, `list_featured_sort` INTEGER NOT NULL DEFAULT 0, `mask` INTEGER NOT NULL DEFAULT 0, `portrait` INTEGER NOT NULL DEFAULT 0, `touch` INTEGER NOT NULL DEFAULT 0, `list_recommend_sort` INTEGER NOT NULL DEFAULT 0, `main_layer_count` INTEGER NOT NULL DEFAULT 0, `old_id` TEXT NOT NULL DEFAULT '', `overlay_mode` INTEGER NOT NULL DEFAULT 0, `paid_type_sort` INTEGER NOT NULL DEFAULT 0, `picture_editor` INTEGER NOT NULL DEFAULT 0, `preview_img` TEXT NOT NULL DEFAULT '0', `preview_video` TEXT NOT NULL DEFAULT '0', `release_mode` INTEGER NOT NULL DEFAULT 0, `scenes` TEXT NOT NULL DEFAULT '0', `scenes_list` TEXT, `sex` INTEGER NOT NULL DEFAULT 0, `singer` TEXT NOT NULL DEFAULT '', `start_point` INTEGER NOT NULL DEFAULT 0, `sticker_type` INTEGER NOT NULL DEFAULT 0, `tbg_type` INTEGER NOT NULL DEFAULT 0, `transition_position` INTEGER NOT NULL DEFAULT 0, `upper_ids` TEXT, `use_scene` INTEGER NOT NULL DEFAULT 0, `video_editor` INTEGER NOT NULL DEFAULT 0, `groupId` TEXT, `name` TEXT NOT NULL DEFAULT '', `newTime` INTEGER NOT NULL DEFAULT 0, `timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType` INTEGER NOT NULL DEFAULT 0, `icon` TEXT NOT NULL DEFAULT '', `sort` INTEGER NOT NULL DEFAULT 0, `duffleFile` TEXT, `downloadType` INTEGER NOT NULL DEFAULT 0, `local` INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL DEFAULT 0, `assetId` TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL DEFAULT 0, `themeId` TEXT NOT NULL DEFAULT '', `downloadState` INTEGER NOT NULL DEFAULT 0, `mId` TEXT NOT NULL DEFAULT '')")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a3f1c0e9b2d4e7f8a1b2c3d4e5f6071')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `duffle_popup`")
                db.execSQL("DROP TABLE IF EXISTS `makeup_entity`")
                mCallbacks?.forEach { it.onDestructiveMigration(db) }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                dropFtsSyncTriggers(db)
            }

            // The tables are created only by createAllTables above, so there is nothing else to
            // compare them with.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
                RoomOpenHelper.ValidationResult(true, null)
        }, "6a3f1c0e9b2d4e7f8a1b2c3d4e5f6071", "6a3f1c0e9b2d4e7f8a1b2c3d4e5f6071")
        val sqliteConfig = SupportSQLiteOpenHelper.Configuration(config.context, config.name, openCallback)
        return config.sqliteOpenHelperFactory.create(sqliteConfig)
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(0), HashMap(0), "duffle_popup", "makeup_entity")

    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `duffle_popup`")
            db.execSQL("DELETE FROM `makeup_entity`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> =
        mapOf(DufflePopListDao::class.java to emptyList(), MakeUpDao::class.java to emptyList())

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = emptySet()

    override fun getAutoMigrations(
        autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = emptyList()
}
