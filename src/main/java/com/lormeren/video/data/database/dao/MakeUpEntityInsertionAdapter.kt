/*
 * Saves MakeUpEntity objects into the `makeup_entity` table through Room's insertion adapter.
 * createQuery supplies one INSERT OR REPLACE statement over 71 columns. bind fills that
 * statement's parameters by position from one entity. Room's base class prepares the statement
 * from createQuery and calls bind once for each entity it writes, so the column list and the bind
 * indexes must stay in the same order. Values are stored in three ways: numeric fields go through
 * bindLong, nullable strings become either text or SQL NULL, and four object fields are turned
 * into JSON text with GsonUtils first.
 */
package com.lormeren.video.data.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.lormeren.video.data.database.entity.MakeUpEntity
import com.lormeren.video.utils.GsonUtils

/**
 * Keeps no state of its own. The RoomDatabase passed in is handed to the base class, which uses it
 * to compile and reuse the statement built from createQuery.
 */
class MakeUpEntityInsertionAdapter(database: RoomDatabase) : EntityInsertionAdapter<MakeUpEntity>(database) {
    /**
     * The order of the column list fixes the parameter numbers that bind uses, from 1 for `id` up
     * to 71 for `mId`. Adding a column means adding it here, adding a placeholder in VALUES and
     * adding a bind call at the matching index, all in the same position.
     */
    public override fun createQuery(): String {
        // With INSERT OR REPLACE, any existing row that clashes on the key or on a unique column
        // is deleted and the new row takes its place. nullif(?, 0) turns an id of 0 into NULL. If
        // `id` is an integer primary key, SQLite then assigns a fresh key, so id 0 inserts a new
        // row while id 5 overwrites row 5.
        return "INSERT OR REPLACE INTO `makeup_entity` (`id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,`bg_color`,`bg_color_model`,`client_material_pay`,`client_show`,`color`,`copyright_owner`,`cover_img`,`cover_video`,`create_at`,`creator`,`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,`icon_proportion`,`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,`hot_time`,`list_best`,`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,`mask`,`portrait`,`touch`,`list_recommend_sort`,`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,`picture_editor`,`preview_img`,`preview_video`,`release_mode`,`scenes`,`scenes_list`,`sex`,`singer`,`start_point`,`sticker_type`,`tbg_type`,`transition_position`,`upper_ids`,`use_scene`,`video_editor`,`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    /**
     * Statement parameter indexes start at 1, and each of the 71 indexes is bound exactly once, in
     * column order. If an index is skipped or bound twice, a value lands in the wrong column and
     * nothing reports the mismatch.
     */
    public override fun bind(statement: SupportSQLiteStatement, entity: MakeUpEntity) {
        // Bound as a plain number even when it is 0. The nullif in the SQL, not this call, decides
        // whether SQLite generates a new key.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.alpha.toLong())
        statement.bindLong(3, entity.animation_type.toLong())
        // Nullable text fields follow one pattern: null becomes SQL NULL and anything else is
        // bound as text. Each value is read into a local first so the null check and the bind see
        // the same value.
        val _tmpAsset_url = entity.asset_url
        if (_tmpAsset_url == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, _tmpAsset_url)
        }
        val _tmpAsset_version = entity.asset_version
        if (_tmpAsset_version == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, _tmpAsset_version)
        }
        val _tmpBg_color = entity.bg_color
        if (_tmpBg_color == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, _tmpBg_color)
        }
        // Numeric fields are widened with toLong because bindLong is the only integer binder, so
        // they are stored as INTEGER whatever their Kotlin type.
        statement.bindLong(7, entity.bg_color_model.toLong())
        statement.bindLong(8, entity.client_material_pay.toLong())
        statement.bindLong(9, entity.client_show.toLong())
        val _tmpColor = entity.color
        if (_tmpColor == null) {
            statement.bindNull(10)
        } else {
            statement.bindString(10, _tmpColor)
        }
        val _tmpCopyright_owner = entity.copyright_owner
        if (_tmpCopyright_owner == null) {
            statement.bindNull(11)
        } else {
            statement.bindString(11, _tmpCopyright_owner)
        }
        val _tmpCover_img = entity.cover_img
        if (_tmpCover_img == null) {
            statement.bindNull(12)
        } else {
            statement.bindString(12, _tmpCover_img)
        }
        val _tmpCover_video = entity.cover_video
        if (_tmpCover_video == null) {
            statement.bindNull(13)
        } else {
            statement.bindString(13, _tmpCover_video)
        }
        statement.bindLong(14, entity.create_at.toLong())
        val _tmpCreator = entity.creator
        if (_tmpCreator == null) {
            statement.bindNull(15)
        } else {
            statement.bindString(15, _tmpCreator)
        }
        statement.bindLong(16, entity.delete_after_offline.toLong())
        statement.bindLong(17, entity.dependent.toLong())
        statement.bindLong(18, entity.duration.toLong())
        // effect is not a column type SQLite can hold directly, so it is written as the JSON
        // string GsonUtils produces. Whatever reads the row back must parse that JSON into the
        // same type.
        val effect = entity.effect
        val effectJson = GsonUtils.toJson(effect)
        // A null result from the conversion is stored as SQL NULL instead of as text.
        if (effectJson == null) {
            statement.bindNull(19)
        } else {
            statement.bindString(19, effectJson)
        }
        statement.bindLong(20, entity.group_type.toLong())
        val _tmpIcon_proportion = entity.icon_proportion
        if (_tmpIcon_proportion == null) {
            statement.bindNull(21)
        } else {
            statement.bindString(21, _tmpIcon_proportion)
        }
        val _tmpIcon_ratio = entity.icon_ratio
        if (_tmpIcon_ratio == null) {
            statement.bindNull(22)
        } else {
            statement.bindString(22, _tmpIcon_ratio)
        }
        val _tmpImg_ratio = entity.img_ratio
        if (_tmpImg_ratio == null) {
            statement.bindNull(23)
        } else {
            statement.bindString(23, _tmpImg_ratio)
        }
        statement.bindLong(24, entity.color_switch.toLong())
        statement.bindLong(25, entity.gl3.toLong())
        statement.bindLong(26, entity.hot_sort.toLong())
        statement.bindLong(27, entity.hot_time.toLong())
        statement.bindLong(28, entity.list_best.toLong())
        statement.bindLong(29, entity.list_best_time.toLong())
        statement.bindLong(30, entity.list_display.toLong())
        statement.bindLong(31, entity.list_display_time.toLong())
        statement.bindLong(32, entity.list_featured_sort.toLong())
        statement.bindLong(33, entity.mask.toLong())
        statement.bindLong(34, entity.portrait.toLong())
        statement.bindLong(35, entity.touch.toLong())
        statement.bindLong(36, entity.list_recommend_sort.toLong())
        statement.bindLong(37, entity.main_layer_count.toLong())
        // old_id is text here, unlike the numeric id.
        val _tmpOld_id = entity.old_id
        if (_tmpOld_id == null) {
            statement.bindNull(38)
        } else {
            statement.bindString(38, _tmpOld_id)
        }
        statement.bindLong(39, entity.overlay_mode.toLong())
        statement.bindLong(40, entity.paid_type_sort.toLong())
        statement.bindLong(41, entity.picture_editor.toLong())
        val _tmpPreview_img = entity.preview_img
        if (_tmpPreview_img == null) {
            statement.bindNull(42)
        } else {
            statement.bindString(42, _tmpPreview_img)
        }
        val _tmpPreview_video = entity.preview_video
        if (_tmpPreview_video == null) {
            statement.bindNull(43)
        } else {
            statement.bindString(43, _tmpPreview_video)
        }
        statement.bindLong(44, entity.release_mode.toLong())
        // scenes is stored as plain text. The separate scenes_list column at index 46 holds a JSON
        // form.
        val _tmpScenes = entity.scenes
        if (_tmpScenes == null) {
            statement.bindNull(45)
        } else {
            statement.bindString(45, _tmpScenes)
        }
        // scenes_list is serialized to JSON in the same way as effect, and a null result is bound
        // as NULL.
        val scenesList = entity.scenes_list
        val scenesListJson = GsonUtils.toJson(scenesList)
        if (scenesListJson == null) {
            statement.bindNull(46)
        } else {
            statement.bindString(46, scenesListJson)
        }
        statement.bindLong(47, entity.sex.toLong())
        val _tmpSinger = entity.singer
        if (_tmpSinger == null) {
            statement.bindNull(48)
        } else {
            statement.bindString(48, _tmpSinger)
        }
        statement.bindLong(49, entity.start_point.toLong())
        statement.bindLong(50, entity.sticker_type.toLong())
        statement.bindLong(51, entity.tbg_type.toLong())
        statement.bindLong(52, entity.transition_position.toLong())
        // upper_ids is also stored as JSON text produced by GsonUtils, so the stored string
        // follows whatever shape that serializer gives its type.
        val upperIds = entity.upper_ids
        val upperIdsJson = GsonUtils.toJson(upperIds)
        if (upperIdsJson == null) {
            statement.bindNull(53)
        } else {
            statement.bindString(53, upperIdsJson)
        }
        statement.bindLong(54, entity.use_scene.toLong())
        statement.bindLong(55, entity.video_editor.toLong())
        val _tmpGroupId = entity.groupId
        if (_tmpGroupId == null) {
            statement.bindNull(56)
        } else {
            statement.bindString(56, _tmpGroupId)
        }
        val _tmpName = entity.name
        if (_tmpName == null) {
            statement.bindNull(57)
        } else {
            statement.bindString(57, _tmpName)
        }
        statement.bindLong(58, entity.newTime.toLong())
        statement.bindLong(59, entity.timeEnd.toLong())
        statement.bindLong(60, entity.paidType.toLong())
        val _tmpIcon = entity.icon
        if (_tmpIcon == null) {
            statement.bindNull(61)
        } else {
            statement.bindString(61, _tmpIcon)
        }
        statement.bindLong(62, entity.sort.toLong())
        // duffleFile is the fourth and last field stored as JSON text. It uses the same
        // null-to-NULL rule as the other three.
        val duffleFile = entity.duffleFile
        val duffleFileJson = GsonUtils.toJson(duffleFile)
        if (duffleFileJson == null) {
            statement.bindNull(63)
        } else {
            statement.bindString(63, duffleFileJson)
        }
        statement.bindLong(64, entity.downloadType.toLong())
        statement.bindLong(65, entity.local.toLong())
        statement.bindLong(66, entity.show.toLong())
        val _tmpAssetId = entity.assetId
        if (_tmpAssetId == null) {
            statement.bindNull(67)
        } else {
            statement.bindString(67, _tmpAssetId)
        }
        statement.bindLong(68, entity.hot.toLong())
        val _tmpThemeId = entity.themeId
        if (_tmpThemeId == null) {
            statement.bindNull(69)
        } else {
            statement.bindString(69, _tmpThemeId)
        }
        // Stored as a number like the other state and flag fields.
        statement.bindLong(70, entity.downloadState.toLong())
        // mId fills index 71, the last column in the list. Any new column added after it must use
        // index 72 onward, both here and in the VALUES list.
        val _tmpMId = entity.mId
        if (_tmpMId == null) {
            statement.bindNull(71)
        } else {
            statement.bindString(71, _tmpMId)
        }
    }
}
