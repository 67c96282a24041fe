/*
 * Moves a Room database to a new schema with one fixed sequence of SQL statements. It first
 * creates a 21-column popup table keyed by the text column `rid`. It then rebuilds sixteen tables
 * one after another, each in four steps: create a `_new_` table with the target layout, copy the
 * old rows in with INSERT ... SELECT, drop the old table, and rename the copy to the old name.
 * Eleven rebuilt tables share one 71-column layout, and five share a 43-column layout built around
 * `materialList` and `materialIds`. No rebuild reads any table but its own, so order matters
 * inside each group of four, not between groups.
 */
package com.lormeren.video.data.database

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.Migration

/**
 * The from and to versions go straight to Migration, and this class never compares them. Its statements
 * assume the database has exactly the tables and columns they read, whatever numbers are passed.
 * Nothing in migrate opens a transaction. If any statement throws, the tables handled before it stay in
 * their new form unless the caller rolls back.
 */
class EffectDatabaseMigration(from: Int, to: Int) : Migration(from, to) {
    // Creates the popup table, then rebuilds every material table under its new schema and copies the old rows across.
    override fun migrate(database: SupportSQLiteDatabase) {
        // Creates the popup table with 21 columns, each NOT NULL and none with a DEFAULT, so a
        // later insert has to supply all 21 values or SQLite rejects the row. `rid` is a TEXT
        // primary key, which does not alias the rowid. A second row with the same `rid` fails the
        // key unless the insert names a conflict rule. `trigger` is an SQL keyword and works as a
        // column name only because of the backticks. IF NOT EXISTS leaves an existing
        // `duffle_popup` untouched whatever its columns, and no rows are put in here.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `duffle_popup` (`abcode` INTEGER NOT NULL"
                    + ", `created_at` INTEGER NOT NULL, `device_level` INTEGER NOT NULL"
                    + ", `ended_at` INTEGER NOT NULL, `feature_name` TEXT NOT NULL"
                    + ", `feedback_guidance` INTEGER NOT NULL, `free_feature_type` INTEGER NOT NULL"
                    + ", `free_num` INTEGER NOT NULL, `free_num_cycle` INTEGER NOT NULL"
                    + ", `number` INTEGER NOT NULL, `popup_config` TEXT NOT NULL"
                    + ", `popup_type` INTEGER NOT NULL, `rid` TEXT NOT NULL"
                    + ", `trigger` TEXT NOT NULL, `trigger_type` INTEGER NOT NULL"
                    + ", `updated_at` INTEGER NOT NULL, `sub_status` INTEGER NOT NULL"
                    + ", `user_status` INTEGER NOT NULL, `weight` INTEGER NOT NULL"
                    + ", `lastAppear` INTEGER NOT NULL, `popCount` INTEGER NOT NULL"
                    + ", PRIMARY KEY(`rid`))"
        )
        // Builds the target layout for `makeup_entity` under a temporary name, because the old
        // table still holds the rows and owns the name until the DROP below. The layout has 71
        // columns: `id` is the integer rowid key, five columns (`effect`, `scenes_list`,
        // `upper_ids`, `groupId`, `duffleFile`) accept NULL, and every other column is NOT NULL
        // with a DEFAULT. The same 71-column text recurs for ten later tables, so a change meant
        // for all of them has to be repeated in each copy.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_makeup_entity` (`id` "
                    + "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `alpha` INTEGER NOT NULL DEFAULT 0,"
                    + " `animation_type` INTEGER NOT NULL DEFAULT 0, "
                    + "`asset_url` TEXT NOT NULL DEFAULT '', `asset_version` TEXT NOT NULL DEFAULT "
                    + "'', "
                    + "`bg_color` TEXT NOT NULL DEFAULT '', `bg_color_model` INTEGER NOT NULL "
                    + "DEFAULT 0, "
                    + "`client_material_pay` INTEGER NOT NULL DEFAULT 0, `client_show` INTEGER NOT"
                    + " " + "NULL DEFAULT 0, "
                    + "`color` TEXT NOT NULL DEFAULT '', `copyright_owner` TEXT NOT NULL DEFAULT"
                    + " '', " + "`cover_img` TEXT NOT NULL DEFAULT '', `cover_video` TEXT NOT NULL"
                    + " DEFAULT '', "
                    + "`create_at` INTEGER NOT NULL DEFAULT 0, `creator` TEXT NOT NULL DEFAULT '', "
                    + "`delete_after_offline` INTEGER NOT NULL DEFAULT 0, `dependent` INTEGER NOT "
                    + "NULL DEFAULT 0, "
                    + "`duration` INTEGER NOT NULL DEFAULT 0, `effect` TEXT, `group_type` INTEGER "
                    + "NOT NULL DEFAULT 0, "
                    + "`icon_proportion` TEXT NOT NULL DEFAULT '', `icon_ratio` TEXT NOT NULL "
                    + "DEFAULT '', "
                    + "`img_ratio` TEXT NOT NULL DEFAULT '', `color_switch` INTEGER NOT NULL DEFAULT"
                    + " 0, "
                    + "`gl3` INTEGER NOT NULL DEFAULT 0, `hot_sort` INTEGER NOT NULL DEFAULT 0, "
                    + "`hot_time` INTEGER NOT NULL DEFAULT 0, `list_best` INTEGER NOT NULL DEFAULT "
                    + "0, "
                    + "`list_best_time` INTEGER NOT NULL DEFAULT 0, `list_display` INTEGER NOT NULL"
                    + " DEFAULT 0, "
                    + "`list_display_time` INTEGER NOT NULL DEFAULT 0, `list_featured_sort` INTEGER"
                    + " NOT NULL DEFAULT 0, "
                    + "`mask` INTEGER NOT NULL DEFAULT 0, `portrait` INTEGER NOT NULL DEFAULT 0, "
                    + "`touch` INTEGER NOT NULL DEFAULT 0, `list_recommend_sort` INTEGER NOT NULL "
                    + "DEFAULT 0, "
                    + "`main_layer_count` INTEGER NOT NULL DEFAULT 0, `old_id` TEXT NOT NULL "
                    + "DEFAULT '', "
                    + "`overlay_mode` INTEGER NOT NULL DEFAULT 0, `paid_type_sort` INTEGER NOT NULL"
                    + " DEFAULT 0, "
                    + "`picture_editor` INTEGER NOT NULL DEFAULT 0, `preview_img` TEXT NOT NULL "
                    + "DEFAULT '0', "
                    + "`preview_video` TEXT NOT NULL DEFAULT '0', `release_mode` INTEGER NOT NULL "
                    + "DEFAULT 0, "
                    + "`scenes` TEXT NOT NULL DEFAULT '0', `scenes_list` TEXT, `sex` INTEGER NOT "
                    + "NULL DEFAULT 0, "
                    + "`singer` TEXT NOT NULL DEFAULT '', `start_point` INTEGER NOT NULL DEFAULT 0,"
                    + " `sticker_type` INTEGER NOT NULL DEFAULT 0, `tbg_type` INTEGER NOT NULL "
                    + "DEFAULT 0, "
                    + "`transition_position` INTEGER NOT NULL DEFAULT 0, `upper_ids` TEXT, "
                    + "`use_scene` INTEGER NOT NULL DEFAULT 0, `video_editor` INTEGER NOT NULL "
                    + "DEFAULT 0, "
                    + "`groupId` TEXT, `name` TEXT NOT NULL DEFAULT '', `newTime` INTEGER NOT NULL "
                    + "DEFAULT 0, `timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType` INTEGER NOT "
                    + "NULL DEFAULT 0, "
                    + "`icon` TEXT NOT NULL DEFAULT '', `sort` INTEGER NOT NULL DEFAULT 0, "
                    + "`duffleFile` TEXT, "
                    + "`downloadType` INTEGER NOT NULL DEFAULT 0, `local` INTEGER NOT NULL DEFAULT"
                    + " 0, "
                    + "`show` INTEGER NOT NULL DEFAULT 0, `assetId` TEXT NOT NULL DEFAULT '', `hot`"
                    + " INTEGER NOT NULL DEFAULT 0, "
                    + "`themeId` TEXT NOT NULL DEFAULT '', `downloadState` INTEGER NOT NULL DEFAULT"
                    + " 0, `mId` TEXT NOT NULL DEFAULT '')"
        )
        // Copies 18 of the 71 columns, eight of them under new names: `defaultAlpha` to `alpha`,
        // `animationType` to `animation_type`, `assetUrl` to `asset_url`, `bgColor` to `bg_color`,
        // `bgColorModel` to `bg_color_model`, `isNewTime` to `newTime`, `endedAt` to `timeEnd` and
        // `isHot` to `hot`. The two lists pair by position, so moving an entry in only one of them
        // puts values into the wrong column. The other 53 columns take their DEFAULT, apart from
        // `effect`, `scenes_list`, `upper_ids` and `groupId`, which have none and stay NULL. So
        // `local` and `show` are 0 in every copied row.
        database.execSQL(
            "INSERT INTO `_new_makeup_entity` (`id`,`alpha`,`animation_type`,`asset_url`,`bg_color`,`bg_color_model`,"
                    + "`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`assetId`,"
                    + "`hot`,`downloadState`,`mId`) SELECT `id`,`defaultAlpha`,`animationType`,`assetUrl`,`bgColor`,"
                    + "`bgColorModel`,`name`,`isNewTime`,`endedAt`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,"
                    + "`assetId`,`isHot`,`downloadState`,`mId` FROM `makeup_entity`"
        )
        // Drops the old table only after the copy, since the INSERT reads from it, and before the
        // rename, since the name has to be free first. Any index or trigger on the old table goes
        // with it, and none of these statements creates one for the new table. Every old column
        // outside the 18 read above is lost here along with its values.
        database.execSQL("DROP TABLE `makeup_entity`")
        // Puts the rebuilt table under the old name, so queries on `makeup_entity` now reach the
        // 71-column layout. SQLite renames the AUTOINCREMENT counter row in `sqlite_sequence`
        // along with the table, and the old table's counter row went with the DROP. Later
        // automatic ids therefore continue above the largest id that was copied.
        database.execSQL("ALTER TABLE `_new_makeup_entity` RENAME TO `makeup_entity`")
        // Declares the 43-column layout shared by the five tag and pack tables. This one lists
        // `materialList` before `id`, while the other four put `id` first; the INSERT names its
        // columns, so that order does not affect the copy. The 27 columns from `materialList` to
        // `materialIds`, other than `id`, are NOT NULL with no DEFAULT, so any later insert into
        // this table that omits one fails. The last 15, from `name` to `mId`, carry defaults, and
        // only `duffleFile` among them accepts NULL.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_formula_tag_entity` (`materialList`"
                    + " TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bg_color`"
                    + " TEXT NOT NULL, `color` TEXT NOT NULL, `copyright_owner` TEXT NOT NULL, "
                    + "`cover_img` TEXT NOT NULL, `creator` TEXT NOT NULL, `delete_after_offline`"
                    + " INTEGER NOT NULL, `display_img` TEXT NOT NULL, `display_img_list` TEXT NOT"
                    + " NULL, "
                    + "`introductory_copy` TEXT NOT NULL, `hot_sort` INTEGER NOT NULL, "
                    + "`list_best` INTEGER NOT NULL, `list_best_time` INTEGER NOT NULL, "
                    + "`list_display` INTEGER NOT NULL, `list_display_time` INTEGER NOT NULL, "
                    + "`list_featured_sort` INTEGER NOT NULL, `old_id` TEXT NOT NULL, `old_sku_id`"
                    + " TEXT NOT NULL, "
                    + "`paid_type_sort` INTEGER NOT NULL, `picture_editor` INTEGER NOT NULL, "
                    + "`preview_img` TEXT NOT NULL, `release_mode` INTEGER NOT NULL, `scenes` TEXT"
                    + " NOT NULL, "
                    + "`scenes_list` TEXT NOT NULL, `sticker_type` INTEGER NOT NULL, "
                    + "`video_editor` INTEGER NOT NULL, `materialIds` TEXT NOT NULL, `name` TEXT "
                    + "NOT NULL DEFAULT '', `newTime` INTEGER NOT NULL DEFAULT 0, `timeEnd` "
                    + "INTEGER NOT NULL DEFAULT 0, `paidType` INTEGER NOT NULL DEFAULT 0, `icon` "
                    + "TEXT NOT NULL DEFAULT '', `sort` INTEGER NOT NULL DEFAULT 0, `duffleFile` "
                    + "TEXT, `downloadType` INTEGER NOT NULL DEFAULT 0, `local` INTEGER NOT NULL "
                    + "DEFAULT 0, `show` INTEGER NOT NULL DEFAULT 0, `assetId` TEXT NOT NULL DEFAULT"
                    + " '', `hot` INTEGER NOT NULL DEFAULT 0, `themeId` TEXT NOT NULL DEFAULT '', "
                    + "`downloadState` INTEGER NOT NULL DEFAULT 0, `mId` TEXT NOT NULL DEFAULT '')"
        )
        // Copies all 43 columns under unchanged names, so no DEFAULT applies to the copied rows;
        // the defaults only serve rows inserted later without those columns. A listed column
        // carries an old NULL through as NULL rather than swapping in the DEFAULT. So one old row
        // with NULL in, say, `name` or `materialList` fails the NOT NULL check, SQLite undoes
        // every row this statement had already inserted, and execSQL throws.
        database.execSQL(
            "INSERT INTO `_new_formula_tag_entity` (`materialList`,`id`,`bg_color`,"
                    + "`color`,`copyright_owner`,`cover_img`,`creator`,`delete_after_offline`,`display_img`,`display_img_list`,"
                    + "`introductory_copy`,`hot_sort`,`list_best`,`list_best_time`,`list_display`,`list_display_time`,"
                    + "`list_featured_sort`,`old_id`,`old_sku_id`,`paid_type_sort`,`picture_editor`,`preview_img`,`release_mode`,"
                    + "`scenes`,`scenes_list`,`sticker_type`,`video_editor`,`materialIds`,`name`,`newTime`,`timeEnd`,"
                    + "`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,"
                    + "`downloadState`,`mId`) SELECT `materialList`,`id`,`bg_color`,`color`,`copyright_owner`,`cover_img`,"
                    + "`creator`,`delete_after_offline`,`display_img`,`display_img_list`,`introductory_copy`,`hot_sort`,"
                    + "`list_best`,`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,`old_id`,`old_sku_id`,`paid_type_sort`,"
                    + "`picture_editor`,`preview_img`,`release_mode`,`scenes`,`scenes_list`,`sticker_type`,`video_editor`,`materialIds`,"
                    + "`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,`assetId`,`hot`,"
                    + "`themeId`,`downloadState`,`mId` FROM `formula_tag_entity`"
        )
        // If the INSERT throws, control never reaches this line, so the old table and its rows
        // survive beside an empty `_new_formula_tag_entity`. Because the CREATE above uses IF NOT
        // EXISTS, running the migration again finds that empty table and copies into it instead of
        // failing on the name.
        database.execSQL("DROP TABLE `formula_tag_entity`")
        // The target name is free only because the DROP on the line before has run; with these two
        // lines swapped the rename throws, since `formula_tag_entity` would still exist.
        database.execSQL("ALTER TABLE `_new_formula_tag_entity` RENAME TO `formula_tag_entity`")
        // Declares the same 71 columns as `_new_makeup_entity`, in the same order and with the
        // same five nullable columns. Three text columns, `preview_img`, `preview_video` and
        // `scenes`, default to the one-character text '0' instead of the default the other text
        // columns share. A later insert that leaves them out stores '0' there.
        database.execSQL(
            ("CREATE TABLE IF NOT EXISTS `_new_formula_info_entity` (`id`"
                    + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `alpha` INTEGER NOT NULL "
                    + "DEFAULT 0, `animation_type` INTEGER NOT NULL DEFAULT 0, `asset_url` TEXT "
                    + "NOT NULL DEFAULT '', `asset_version` TEXT NOT NULL DEFAULT '', `bg_color` "
                    + "TEXT NOT NULL DEFAULT '', `bg_color_model` INTEGER NOT NULL DEFAULT 0, "
                    + "`client_material_pay` INTEGER NOT NULL DEFAULT 0, `client_show` INTEGER NOT"
                    + " NULL DEFAULT 0, `color` TEXT NOT NULL DEFAULT '', `copyright_owner` TEXT "
                    + "NOT NULL DEFAULT '', `cover_img` TEXT NOT NULL DEFAULT '', "
                    + "`cover_video` TEXT NOT NULL DEFAULT '', `create_at` INTEGER NOT NULL DEFAULT"
                    + " 0, `creator` TEXT NOT NULL DEFAULT '', `delete_after_offline` INTEGER NOT "
                    + "NULL DEFAULT 0, `dependent` INTEGER NOT NULL DEFAULT 0, `duration` INTEGER "
                    + "NOT NULL DEFAULT 0, `effect` TEXT, `group_type` INTEGER NOT NULL DEFAULT 0, "
                    + "`icon_proportion` TEXT NOT NULL DEFAULT '', `icon_ratio` TEXT NOT NULL "
                    + "DEFAULT '', `img_ratio` TEXT NOT NULL DEFAULT '', `color_switch` INTEGER NOT"
                    + " NULL DEFAULT 0, `gl3` INTEGER NOT NULL DEFAULT 0, `hot_sort` INTEGER NOT "
                    + "NULL DEFAULT 0, `hot_time` INTEGER NOT NULL DEFAULT 0, `list_best` INTEGER "
                    + "NOT NULL DEFAULT 0, `list_best_time` INTEGER NOT NULL DEFAULT 0, "
                    + "`list_display` INTEGER NOT NULL DEFAULT 0, `list_display_time` INTEGER NOT "
                    + "NULL DEFAULT 0, `list_featured_sort` INTEGER NOT NULL DEFAULT 0, `mask` "
                    + "INTEGER NOT NULL DEFAULT 0, `portrait` INTEGER NOT NULL DEFAULT 0, `touch` "
                    + "INTEGER NOT NULL DEFAULT 0, `list_recommend_sort` INTEGER NOT NULL DEFAULT "
                    + "0, `main_layer_count` INTEGER NOT NULL DEFAULT 0, `old_id` TEXT NOT NULL "
                    + "DEFAULT '', `overlay_mode` INTEGER NOT NULL DEFAULT 0, `paid_type_sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `picture_editor` INTEGER NOT NULL DEFAULT 0, "
                    + "`preview_img` TEXT NOT NULL DEFAULT '0', `preview_video` TEXT NOT NULL "
                    + "DEFAULT '0', `release_mode` INTEGER NOT NULL DEFAULT 0, `scenes` TEXT NOT "
                    + "NULL DEFAULT '0', `scenes_list` TEXT, `sex` INTEGER NOT NULL DEFAULT 0, "
                    + "`singer` TEXT NOT NULL DEFAULT '', `start_point` INTEGER NOT NULL DEFAULT "
                    + "0, `sticker_type` INTEGER NOT NULL DEFAULT 0, `tbg_type` INTEGER NOT NULL "
                    + "DEFAULT 0, `transition_position` INTEGER NOT NULL DEFAULT 0, `upper_ids` "
                    + "TEXT, `use_scene` INTEGER NOT NULL DEFAULT 0, `video_editor` INTEGER NOT "
                    + "NULL DEFAULT 0, `groupId` TEXT, `name` TEXT NOT NULL DEFAULT '', `newTime` "
                    + "INTEGER NOT NULL DEFAULT 0, `timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType`"
                    + " INTEGER NOT NULL DEFAULT 0, `icon` TEXT NOT NULL DEFAULT '', `sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `duffleFile` TEXT, `downloadType` INTEGER NOT "
                    + "NULL DEFAULT 0, `local` INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL"
                    + " DEFAULT 0, `assetId` TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL "
                    + "DEFAULT 0, `themeId` TEXT NOT NULL DEFAULT '', `downloadState` INTEGER NOT "
                    + "NULL DEFAULT 0, `mId` TEXT NOT NULL DEFAULT '')")
        )
        // Copies all 71 columns under identical names, so unlike the makeup copy nothing is
        // renamed or left to a default. Every name in the SELECT list has to exist in the old
        // `formula_info_entity`; one missing name makes SQLite refuse to prepare the statement
        // with a no-such-column error before any row moves. Values pass through the new column's
        // type affinity, so the text '12' read into an INTEGER column such as `sort` is stored as
        // the integer 12.
        database.execSQL(
            ("INSERT INTO `_new_formula_info_entity` (`id`,`alpha`,`animation_type`,"
                    + "`asset_url`,`asset_version`,`bg_color`,`bg_color_model`,`client_material_pay`,`client_show`,`color`,"
                    + "`copyright_owner`,`cover_img`,`cover_video`,`create_at`,`creator`,`delete_after_offline`,`dependent`,"
                    + "`duration`,`effect`,`group_type`,`icon_proportion`,`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,"
                    + "`hot_sort`,`hot_time`,`list_best`,`list_best_time`,`list_display`,`list_display_time`,"
                    + "`list_featured_sort`,`mask`,`portrait`,`touch`,`list_recommend_sort`,`main_layer_count`,`old_id`,`overlay_mode`,"
                    + "`paid_type_sort`,`picture_editor`,`preview_img`,`preview_video`,`release_mode`,`scenes`,"
                    + "`scenes_list`,`sex`,`singer`,`start_point`,`sticker_type`,`tbg_type`,`transition_position`,`upper_ids`,"
                    + "`use_scene`,`video_editor`,`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,"
                    + "`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId`) SELECT `id`,`alpha`,"
                    + "`animation_type`,`asset_url`,`asset_version`,`bg_color`,`bg_color_model`,`client_material_pay`,`client_show`,"
                    + "`color`,`copyright_owner`,`cover_img`,`cover_video`,`create_at`,`creator`,`delete_after_offline`,`dependent`,"
                    + "`duration`,`effect`,`group_type`,`icon_proportion`,`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,"
                    + "`hot_time`,`list_best`,`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,`mask`,"
                    + "`portrait`,`touch`,`list_recommend_sort`,`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,"
                    + "`picture_editor`,`preview_img`,`preview_video`,`release_mode`,`scenes`,`scenes_list`,`sex`,"
                    + "`singer`,`start_point`,`sticker_type`,`tbg_type`,`transition_position`,`upper_ids`,`use_scene`,"
                    + "`video_editor`,`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,"
                    + "`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId` FROM `formula_info_entity`")
        )
        // Until this line the old rows and their copies both sit in the database file, so
        // rebuilding a large table briefly needs room for it twice. The DROP releases the old
        // table's pages, and any old column beyond the 71 read above disappears with it.
        database.execSQL("DROP TABLE `formula_info_entity`")
        // The `_new_` name has to be spelled the same in this group's CREATE, INSERT and RENAME.
        // If the RENAME names a table that does not exist it throws, and if the INSERT names a
        // different one it either fails or fills a table that is never renamed.
        database.execSQL("ALTER TABLE `_new_formula_info_entity` RENAME TO `formula_info_entity`")
        // Repeats the 71-column layout for `template_background_entity`. Here, as in every rebuilt
        // table, `id` is INTEGER PRIMARY KEY AUTOINCREMENT, so it is the rowid itself. SQLite
        // never hands out an id again, even one freed by a deletion, to a row inserted without an
        // id.
        database.execSQL(
            ("CREATE TABLE IF NOT EXISTS `_new_template_background_entity` (`id`"
                    + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `alpha` INTEGER NOT NULL "
                    + "DEFAULT 0, `animation_type` INTEGER NOT NULL DEFAULT 0, `asset_url` TEXT "
                    + "NOT NULL DEFAULT '', `asset_version` TEXT NOT NULL DEFAULT '', `bg_color` "
                    + "TEXT NOT NULL DEFAULT '', `bg_color_model` INTEGER NOT NULL DEFAULT 0, "
                    + "`client_material_pay` INTEGER NOT NULL DEFAULT 0, `client_show` INTEGER NOT"
                    + " NULL DEFAULT 0, `color` TEXT NOT NULL DEFAULT '', `copyright_owner` TEXT "
                    + "NOT NULL DEFAULT '', `cover_img` TEXT NOT NULL DEFAULT '', "
                    + "`cover_video` TEXT NOT NULL DEFAULT '', `create_at` INTEGER NOT NULL DEFAULT"
                    + " 0, `creator` TEXT NOT NULL DEFAULT '', `delete_after_offline` INTEGER NOT "
                    + "NULL DEFAULT 0, `dependent` INTEGER NOT NULL DEFAULT 0, `duration` INTEGER "
                    + "NOT NULL DEFAULT 0, `effect` TEXT, `group_type` INTEGER NOT NULL DEFAULT 0, "
                    + "`icon_proportion` TEXT NOT NULL DEFAULT '', `icon_ratio` TEXT NOT NULL "
                    + "DEFAULT '', `img_ratio` TEXT NOT NULL DEFAULT '', `color_switch` INTEGER NOT"
                    + " NULL DEFAULT 0, `gl3` INTEGER NOT NULL DEFAULT 0, `hot_sort` INTEGER NOT "
                    + "NULL DEFAULT 0, `hot_time` INTEGER NOT NULL DEFAULT 0, `list_best` INTEGER "
                    + "NOT NULL DEFAULT 0, `list_best_time` INTEGER NOT NULL DEFAULT 0, "
                    + "`list_display` INTEGER NOT NULL DEFAULT 0, `list_display_time` INTEGER NOT "
                    + "NULL DEFAULT 0, `list_featured_sort` INTEGER NOT NULL DEFAULT 0, `mask` "
                    + "INTEGER NOT NULL DEFAULT 0, `portrait` INTEGER NOT NULL DEFAULT 0, `touch` "
                    + "INTEGER NOT NULL DEFAULT 0, `list_recommend_sort` INTEGER NOT NULL DEFAULT "
                    + "0, `main_layer_count` INTEGER NOT NULL DEFAULT 0, `old_id` TEXT NOT NULL "
                    + "DEFAULT '', `overlay_mode` INTEGER NOT NULL DEFAULT 0, `paid_type_sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `picture_editor` INTEGER NOT NULL DEFAULT 0, "
                    + "`preview_img` TEXT NOT NULL DEFAULT '0', `preview_video` TEXT NOT NULL "
                    + "DEFAULT '0', `release_mode` INTEGER NOT NULL DEFAULT 0, `scenes` TEXT NOT "
                    + "NULL DEFAULT '0', `scenes_list` TEXT, `sex` INTEGER NOT NULL DEFAULT 0, "
                    + "`singer` TEXT NOT NULL DEFAULT '', `start_point` INTEGER NOT NULL DEFAULT "
                    + "0, `sticker_type` INTEGER NOT NULL DEFAULT 0, `tbg_type` INTEGER NOT NULL "
                    + "DEFAULT 0, `transition_position` INTEGER NOT NULL DEFAULT 0, `upper_ids` "
                    + "TEXT, `use_scene` INTEGER NOT NULL DEFAULT 0, `video_editor` INTEGER NOT "
                    + "NULL DEFAULT 0, `groupId` TEXT, `name` TEXT NOT NULL DEFAULT '', `newTime` "
                    + "INTEGER NOT NULL DEFAULT 0, `timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType`"
                    + " INTEGER NOT NULL DEFAULT 0, `icon` TEXT NOT NULL DEFAULT '', `sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `duffleFile` TEXT, `downloadType` INTEGER NOT "
                    + "NULL DEFAULT 0, `local` INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL"
                    + " DEFAULT 0, `assetId` TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL "
                    + "DEFAULT 0, `themeId` TEXT NOT NULL DEFAULT '', `downloadState` INTEGER NOT "
                    + "NULL DEFAULT 0, `mId` TEXT NOT NULL DEFAULT '')")
        )
        // Copies `id` along with the other 70 columns, so an id read before the migration still
        // names the same row after it. With AUTOINCREMENT the largest copied id sets the floor for
        // new ones: if the old rows carried ids 4 and 9, the next row inserted without an id gets
        // 10, not 1 or 5.
        database.execSQL(
            ("INSERT INTO `_new_template_background_entity` (`id`,`alpha`,`animation_type`,"
                    + "`asset_url`,`asset_version`,`bg_color`,`bg_color_model`,`client_material_pay`,`client_show`,`color`,"
                    + "`copyright_owner`,`cover_img`,`cover_video`,`create_at`,`creator`,`delete_after_offline`,`dependent`,"
                    + "`duration`,`effect`,`group_type`,`icon_proportion`,`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,"
                    + "`hot_time`,`list_best`,`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,`mask`,"
                    + "`portrait`,`touch`,`list_recommend_sort`,`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,"
                    + "`picture_editor`,`preview_img`,`preview_video`,`release_mode`,`scenes`,`scenes_list`,`sex`,`singer`,"
                    + "`start_point`,`sticker_type`,`tbg_type`,`transition_position`,`upper_ids`,`use_scene`,`video_editor`,"
                    + "`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,"
                    + "`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId`) SELECT `id`,`alpha`,`animation_type`,`asset_url`,"
                    + "`asset_version`,`bg_color`,`bg_color_model`,`client_material_pay`,`client_show`,`color`,`copyright_owner`,"
                    + "`cover_img`,`cover_video`,`create_at`,`creator`,`delete_after_offline`,`dependent`,`duration`,`effect`,"
                    + "`group_type`,`icon_proportion`,`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,`hot_time`,"
                    + "`list_best`,`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,`mask`,"
                    + "`portrait`,`touch`,`list_recommend_sort`,`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,"
                    + "`picture_editor`,`preview_img`,`preview_video`,`release_mode`,`scenes`,`scenes_list`,`sex`,`singer`,"
                    + "`start_point`,`sticker_type`,`tbg_type`,`transition_position`,`upper_ids`,`use_scene`,`video_editor`,"
                    + "`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,"
                    + "`assetId`,`hot`,`themeId`,`downloadState`,`mId` FROM `template_background_entity`")
        )
        // An empty old table takes the same path: the INSERT copies zero rows without error, the
        // DROP runs, and the rename leaves an empty table with the new layout.
        database.execSQL("DROP TABLE `template_background_entity`")
        // Finishes this group before the next CREATE runs, so at most one rebuild is in progress
        // at any point. Each temporary table exists only between its own CREATE and RENAME.
        database.execSQL("ALTER TABLE `_new_template_background_entity` RENAME TO `template_background_entity`")
        // Declares the 43-column tag layout again, this time with `id` first. The identifier
        // `delete_after_offline` is split across two literals, and the pieces join with nothing
        // between them, so the backticked name stays whole. A space added at that join would
        // change the column's name so it no longer matches the INSERT.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_text_template_tag_entity` (`id`"
                    + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `materialList` TEXT NOT NULL,"
                    + " `bg_color` TEXT NOT NULL, `color` TEXT NOT NULL, `copyright_owner` TEXT "
                    + "NOT NULL, `cover_img` TEXT NOT NULL, `creator` TEXT NOT NULL, `delete_after_"
                    + "offline` INTEGER NOT NULL, `display_img` TEXT NOT NULL, `display_img_list` "
                    + "TEXT NOT NULL, `introductory_copy` TEXT NOT NULL, `hot_sort` INTEGER NOT "
                    + "NULL, `list_best` INTEGER NOT NULL, `list_best_time` INTEGER NOT NULL, "
                    + "`list_display` INTEGER NOT NULL, `list_display_time` INTEGER NOT NULL, "
                    + "`list_featured_sort` INTEGER NOT NULL, `old_id` TEXT NOT NULL, `old_sku_id`"
                    + " TEXT NOT NULL, `paid_type_sort` INTEGER NOT NULL, `picture_editor` "
                    + "INTEGER NOT NULL, `preview_img` TEXT NOT NULL, `release_mode` INTEGER NOT "
                    + "NULL, `scenes` TEXT NOT NULL, `scenes_list` TEXT NOT NULL, `sticker_type` "
                    + "INTEGER NOT NULL, `video_editor` INTEGER NOT NULL, `materialIds` TEXT NOT "
                    + "NULL, `name` TEXT NOT NULL DEFAULT '', `newTime` INTEGER NOT NULL DEFAULT "
                    + "0, `timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType` INTEGER NOT NULL DEFAULT"
                    + " 0, `icon` TEXT NOT NULL DEFAULT '', `sort` INTEGER NOT NULL DEFAULT 0, "
                    + "`duffleFile` TEXT, `downloadType` INTEGER NOT NULL DEFAULT 0, `local` "
                    + "INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL DEFAULT 0, `assetId` "
                    + "TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL DEFAULT 0, `themeId` TEXT "
                    + "NOT NULL DEFAULT '', `downloadState` INTEGER NOT NULL DEFAULT 0, `mId` TEXT "
                    + "NOT NULL DEFAULT '')"
        )
        // Lists 43 names on each side, in the same order the CREATE declares them. An old NULL in
        // any of the 27 NOT NULL columns without a DEFAULT, such as `display_img_list` or
        // `introductory_copy`, aborts this INSERT, and none of its rows is kept.
        database.execSQL(
            ("INSERT INTO `_new_text_template_tag_entity` (`id`,`materialList`,`bg_color`,`color`,`copyright_owner`,"
                    + "`cover_img`,`creator`,`delete_after_offline`,`display_img`,`display_img_list`,`introductory_copy`,`hot_sort`,"
                    + "`list_best`,`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,`old_id`,`old_sku_id`,"
                    + "`paid_type_sort`,`picture_editor`,`preview_img`,`release_mode`,`scenes`,`scenes_list`,`sticker_type`,"
                    + "`video_editor`,`materialIds`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,"
                    + "`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId`) SELECT `id`,`materialList`,"
                    + "`bg_color`,`color`,`copyright_owner`,`cover_img`,`creator`,`delete_after_offline`,`display_img`,"
                    + "`display_img_list`,`introductory_copy`,`hot_sort`,`list_best`,`list_best_time`,`list_display`,`list_display_time`,"
                    + "`list_featured_sort`,`old_id`,`old_sku_id`,`paid_type_sort`,`picture_editor`,`preview_img`,`release_mode`,"
                    + "`scenes`,`scenes_list`,`sticker_type`,`video_editor`,`materialIds`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,"
                    + "`sort`,`duffleFile`,`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId` FROM "
                    + "`text_template_tag_entity`")
        )
        // execSQL throws on any SQL error, so reaching this DROP means the copy completed. A
        // failed copy ends `migrate` at that point, and none of the tables after it in the
        // sequence is touched.
        database.execSQL("DROP TABLE `text_template_tag_entity`")
        // Once `migrate` returns, Room checks the tables it manages against the schema generated
        // for its entities, comparing column names, types, nullability and primary key. A CREATE
        // here that drifts from its entity therefore makes the database fail to open even though
        // every statement ran.
        database.execSQL("ALTER TABLE `_new_text_template_tag_entity` RENAME TO `text_template_tag_entity`")
        // Assembles the 71-column text from many short literals. Each join depends on a space or
        // comma at the end or start of one piece, as in `DEFAULT 0, ` before the next column. An
        // edited piece that loses it runs two tokens together, and the CREATE fails to parse.
        database.execSQL(
            ("CREATE TABLE IF NOT EXISTS `_new_text_template_info_entity` (`id` INTEGER"
                    + " PRIMARY KEY AUTOINCREMENT NOT NULL, `alpha` INTEGER NOT NULL DEFAULT 0, "
                    + "`animation_type` INTEGER NOT NULL DEFAULT 0, `asset_url` TEXT NOT NULL "
                    + "DEFAULT '', `asset_version` TEXT NOT NULL DEFAULT '', `bg_color` TEXT NOT "
                    + "NULL DEFAULT '', `bg_color_model` INTEGER NOT NULL DEFAULT 0, "
                    + "`client_material_pay` INTEGER NOT NULL DEFAULT 0, `client_show` INTEGER NOT "
                    + "NULL DEFAULT 0, `color` TEXT NOT NULL DEFAULT '', `copyright_owner` TEXT NOT"
                    + " NULL DEFAULT '', `cover_img` TEXT NOT NULL DEFAULT '', `cover_video` TEXT "
                    + "NOT NULL DEFAULT '', `create_at` INTEGER NOT NULL DEFAULT 0, `creator` TEXT "
                    + "NOT NULL DEFAULT '', `delete_after_offline` INTEGER NOT NULL DEFAULT 0, "
                    + "`dependent` INTEGER NOT NULL DEFAULT 0, `duration` INTEGER NOT NULL DEFAULT "
                    + "0, `effect` TEXT, `group_type` INTEGER NOT NULL DEFAULT 0, `icon_proportion` "
                    + "TEXT NOT NULL DEFAULT '', `icon_ratio` TEXT NOT NULL DEFAULT '', `img_ratio`"
                    + " TEXT NOT NULL DEFAULT '', `color_switch` INTEGER NOT NULL DEFAULT 0, `gl3` "
                    + "INTEGER NOT NULL DEFAULT 0, `hot_sort` INTEGER NOT NULL DEFAULT 0, "
                    + "`hot_time` INTEGER NOT NULL DEFAULT 0, `list_best` INTEGER NOT NULL DEFAULT "
                    + "0, `list_best_time` INTEGER NOT NULL DEFAULT 0, `list_display` INTEGER NOT "
                    + "NULL DEFAULT 0, `list_display_time` INTEGER NOT NULL DEFAULT 0, "
                    + "`list_featured_sort` INTEGER NOT NULL DEFAULT 0, `mask` INTEGER NOT NULL "
                    + "DEFAULT 0, `portrait` INTEGER NOT NULL DEFAULT 0, `touch` INTEGER NOT NULL "
                    + "DEFAULT 0, `list_recommend_sort` INTEGER NOT NULL DEFAULT 0, "
                    + "`main_layer_count` INTEGER NOT NULL DEFAULT 0, `old_id` TEXT NOT NULL "
                    + "DEFAULT '', `overlay_mode` INTEGER NOT NULL DEFAULT 0, `paid_type_sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `picture_editor` INTEGER NOT NULL DEFAULT 0, "
                    + "`preview_img` TEXT NOT NULL DEFAULT '0', `preview_video` TEXT NOT NULL "
                    + "DEFAULT '0', `release_mode` INTEGER NOT NULL DEFAULT 0, `scenes` TEXT NOT "
                    + "NULL DEFAULT '0', `scenes_list` TEXT, `sex` INTEGER NOT NULL DEFAULT 0, "
                    + "`singer` TEXT NOT NULL DEFAULT '', `start_point` INTEGER NOT NULL DEFAULT 0,"
                    + " `sticker_type` INTEGER NOT NULL DEFAULT 0, `tbg_type` INTEGER NOT NULL "
                    + "DEFAULT 0, `transition_position` INTEGER NOT NULL DEFAULT 0, `upper_ids` "
                    + "TEXT, `use_scene` INTEGER NOT NULL DEFAULT 0, `video_editor` INTEGER NOT "
                    + "NULL DEFAULT 0, `groupId` TEXT, `name` TEXT NOT NULL DEFAULT '', `newTime` "
                    + "INTEGER NOT NULL DEFAULT 0, `timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType`"
                    + " INTEGER NOT NULL DEFAULT 0, `icon` TEXT NOT NULL DEFAULT '', `sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `duffleFile` TEXT, `downloadType` INTEGER NOT "
                    + "NULL DEFAULT 0, `local` INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL"
                    + " DEFAULT 0, `assetId` TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL "
                    + "DEFAULT 0, `themeId` TEXT NOT NULL DEFAULT '', `downloadState` INTEGER NOT "
                    + "NULL DEFAULT 0, `mId` TEXT NOT NULL DEFAULT '')")
        )
        // Names 71 target columns and 71 source columns. If an edit leaves the two counts unequal,
        // SQLite rejects the statement before reading any row. If the counts match but the order
        // differs, the statement runs and writes values into the wrong columns, which only an
        // affinity change or a NOT NULL failure might make visible.
        database.execSQL(
            ("INSERT INTO `_new_text_template_info_entity` (`id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,"
                    + "`bg_color`,`bg_color_model`,`client_material_pay`,`client_show`,`color`,`copyright_owner`,`cover_img`,"
                    + "`cover_video`,`create_at`,`creator`,`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,"
                    + "`icon_proportion`,`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,`hot_time`,`list_best`,"
                    + "`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,`mask`,`portrait`,`touch`,"
                    + "`list_recommend_sort`,`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,`picture_editor`,"
                    + "`preview_img`,`preview_video`,`release_mode`,`scenes`,`scenes_list`,`sex`,`singer`,`start_point`,"
                    + "`sticker_type`,`tbg_type`,`transition_position`,`upper_ids`,`use_scene`,`video_editor`,`groupId`,`name`,"
                    + "`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,`assetId`,`hot`,"
                    + "`themeId`,`downloadState`,`mId`) SELECT `id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,"
                    + "`bg_color`,`bg_color_model`,`client_material_pay`,`client_show`,`color`,`copyright_owner`,`cover_img`,"
                    + "`cover_video`,`create_at`,`creator`,`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,"
                    + "`icon_proportion`,`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,`hot_time`,`list_best`,`list_best_time`,"
                    + "`list_display`,`list_display_time`,`list_featured_sort`,`mask`,`portrait`,`touch`,`list_recommend_sort`,"
                    + "`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,`picture_editor`,`preview_img`,`preview_video`,"
                    + "`release_mode`,`scenes`,`scenes_list`,`sex`,`singer`,`start_point`,`sticker_type`,`tbg_type`,"
                    + "`transition_position`,`upper_ids`,`use_scene`,`video_editor`,`groupId`,`name`,`newTime`,`timeEnd`,"
                    + "`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,"
                    + "`mId` FROM `text_template_info_entity`")
        )
        // From this line on, the rows of `text_template_info_entity` exist only in the copy, and
        // only in the 71 columns it was given.
        database.execSQL("DROP TABLE `text_template_info_entity`")
        // A RENAME changes only the table's name in the schema; rows, rowids and the declared
        // defaults stay as they are, so this step costs the same whatever the table's size.
        database.execSQL("ALTER TABLE `_new_text_template_info_entity` RENAME TO `text_template_info_entity`")
        // Each CREATE, INSERT, DROP and RENAME is its own execSQL call because that call takes a
        // single SQL statement. The identifier `animation_type` is split across two literals here
        // and rejoins only because no space lies between the pieces.
        database.execSQL(
            ("CREATE TABLE IF NOT EXISTS `_new_text_font_entity` (`id` INTEGER PRIMARY"
                    + " KEY AUTOINCREMENT NOT NULL, `alpha` INTEGER NOT NULL DEFAULT 0, `animation_"
                    + "type` INTEGER NOT NULL DEFAULT 0, `asset_url` TEXT NOT NULL DEFAULT '', "
                    + "`asset_version` TEXT NOT NULL DEFAULT '', `bg_color` TEXT NOT NULL DEFAULT "
                    + "'', `bg_color_model` INTEGER NOT NULL DEFAULT 0, `client_material_pay` "
                    + "INTEGER NOT NULL DEFAULT 0, `client_show` INTEGER NOT NULL DEFAULT 0, "
                    + "`color` TEXT NOT NULL DEFAULT '', `copyright_owner` TEXT NOT NULL DEFAULT "
                    + "'', `cover_img` TEXT NOT NULL DEFAULT '', `cover_video` TEXT NOT NULL "
                    + "DEFAULT '', `create_at` INTEGER NOT NULL DEFAULT 0, `creator` TEXT NOT NULL "
                    + "DEFAULT '', `delete_after_offline` INTEGER NOT NULL DEFAULT 0, `dependent` "
                    + "INTEGER NOT NULL DEFAULT 0, `duration` INTEGER NOT NULL DEFAULT 0, `effect` "
                    + "TEXT, `group_type` INTEGER NOT NULL DEFAULT 0, `icon_proportion` TEXT NOT "
                    + "NULL DEFAULT '', `icon_ratio` TEXT NOT NULL DEFAULT '', `img_ratio` TEXT NOT"
                    + " NULL DEFAULT '', `color_switch` INTEGER NOT NULL DEFAULT 0, `gl3` INTEGER "
                    + "NOT NULL DEFAULT 0, `hot_sort` INTEGER NOT NULL DEFAULT 0, `hot_time` "
                    + "INTEGER NOT NULL DEFAULT 0, `list_best` INTEGER NOT NULL DEFAULT 0, "
                    + "`list_best_time` INTEGER NOT NULL DEFAULT 0, `list_display` INTEGER NOT NULL"
                    + " DEFAULT 0, `list_display_time` INTEGER NOT NULL DEFAULT 0, "
                    + "`list_featured_sort` INTEGER NOT NULL DEFAULT 0, `mask` INTEGER NOT NULL "
                    + "DEFAULT 0, `portrait` INTEGER NOT NULL DEFAULT 0, `touch` INTEGER NOT NULL "
                    + "DEFAULT 0, `list_recommend_sort` INTEGER NOT NULL DEFAULT 0, "
                    + "`main_layer_count` INTEGER NOT NULL DEFAULT 0, `old_id` TEXT NOT NULL "
                    + "DEFAULT '', `overlay_mode` INTEGER NOT NULL DEFAULT 0, `paid_type_sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `picture_editor` INTEGER NOT NULL DEFAULT 0, "
                    + "`preview_img` TEXT NOT NULL DEFAULT '0', `preview_video` TEXT NOT NULL "
                    + "DEFAULT '0', `release_mode` INTEGER NOT NULL DEFAULT 0, `scenes` TEXT NOT "
                    + "NULL DEFAULT '0', `scenes_list` TEXT, `sex` INTEGER NOT NULL DEFAULT 0, "
                    + "`singer` TEXT NOT NULL DEFAULT '', `start_point` INTEGER NOT NULL DEFAULT 0,"
                    + " `sticker_type` INTEGER NOT NULL DEFAULT 0, `tbg_type` INTEGER NOT NULL "
                    + "DEFAULT 0, `transition_position` INTEGER NOT NULL DEFAULT 0, `upper_ids` "
                    + "TEXT, `use_scene` INTEGER NOT NULL DEFAULT 0, `video_editor` INTEGER NOT "
                    + "NULL DEFAULT 0, `groupId` TEXT, `name` TEXT NOT NULL DEFAULT '', `newTime` "
                    + "INTEGER NOT NULL DEFAULT 0, `timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType`"
                    + " INTEGER NOT NULL DEFAULT 0, `icon` TEXT NOT NULL DEFAULT '', `sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `duffleFile` TEXT, `downloadType` INTEGER NOT "
                    + "NULL DEFAULT 0, `local` INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL"
                    + " DEFAULT 0, `assetId` TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL "
                    + "DEFAULT 0, `themeId` TEXT NOT NULL DEFAULT '', `downloadState` INTEGER NOT "
                    + "NULL DEFAULT 0, `mId` TEXT NOT NULL DEFAULT '')")
        )
        // Of the 71 columns, only `effect`, `scenes_list`, `upper_ids`, `groupId` and `duffleFile`
        // pass an old NULL through. In any other column an old NULL aborts this INSERT, because an
        // explicitly written NULL is never replaced by the column's DEFAULT.
        database.execSQL(
            ("INSERT INTO `_new_text_font_entity` (`id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,`bg_color`,"
                    + "`bg_color_model`,`client_material_pay`,`client_show`,`color`,`copyright_owner`,`cover_img`,`cover_video`,"
                    + "`create_at`,`creator`,`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,`icon_proportion`,"
                    + "`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,`hot_time`,`list_best`,`list_best_time`,"
                    + "`list_display`,`list_display_time`,`list_featured_sort`,`mask`,`portrait`,`touch`,`list_recommend_sort`,"
                    + "`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,`picture_editor`,`preview_img`,`preview_video`,"
                    + "`release_mode`,`scenes`,`scenes_list`,`sex`,`singer`,`start_point`,`sticker_type`,`tbg_type`,"
                    + "`transition_position`,`upper_ids`,`use_scene`,`video_editor`,`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,"
                    + "`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId`) "
                    + "SELECT `id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,`bg_color`,`bg_color_model`,`client_material_pay`,"
                    + "`client_show`,`color`,`copyright_owner`,`cover_img`,`cover_video`,`create_at`,`creator`,`delete_after_offline`,"
                    + "`dependent`,`duration`,`effect`,`group_type`,`icon_proportion`,`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,"
                    + "`hot_sort`,`hot_time`,`list_best`,`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,"
                    + "`mask`,`portrait`,`touch`,`list_recommend_sort`,`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,"
                    + "`picture_editor`,`preview_img`,`preview_video`,`release_mode`,`scenes`,`scenes_list`,`sex`,`singer`,"
                    + "`start_point`,`sticker_type`,`tbg_type`,`transition_position`,`upper_ids`,`use_scene`,`video_editor`,"
                    + "`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,"
                    + "`assetId`,`hot`,`themeId`,`downloadState`,`mId` FROM `text_font_entity`")
        )
        // Has no IF EXISTS and needs none here: the INSERT just read from `text_font_entity`,
        // which proves the table is present.
        database.execSQL("DROP TABLE `text_font_entity`")
        // After the rename, the DEFAULT clauses declared on `_new_text_font_entity` govern inserts
        // into `text_font_entity`, for example 0 for an omitted `downloadState`.
        database.execSQL("ALTER TABLE `_new_text_font_entity` RENAME TO `text_font_entity`")
        // IF NOT EXISTS skips this CREATE when `_new_text_animation_entity` already exists, and
        // the INSERT below then adds to whatever rows that table holds. A copied `id` equal to one
        // already there fails the primary key, and the INSERT throws.
        database.execSQL(
            ("CREATE TABLE IF NOT EXISTS `_new_text_animation_entity` (`id`"
                    + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `alpha` INTEGER NOT NULL "
                    + "DEFAULT 0, `animation_type` INTEGER NOT NULL DEFAULT 0, `asset_url` TEXT "
                    + "NOT NULL DEFAULT '', `asset_version` TEXT NOT NULL DEFAULT '', `bg_color` "
                    + "TEXT NOT NULL DEFAULT '', `bg_color_model` INTEGER NOT NULL DEFAULT 0, "
                    + "`client_material_pay` INTEGER NOT NULL DEFAULT 0, `client_show` INTEGER NOT"
                    + " NULL DEFAULT 0, `color` TEXT NOT NULL DEFAULT '', `copyright_owner` TEXT "
                    + "NOT NULL DEFAULT '', `cover_img` TEXT NOT NULL DEFAULT '', "
                    + "`cover_video` TEXT NOT NULL DEFAULT '', `create_at` INTEGER NOT NULL DEFAULT"
                    + " 0, `creator` TEXT NOT NULL DEFAULT '', `delete_after_offline` INTEGER NOT "
                    + "NULL DEFAULT 0, `dependent` INTEGER NOT NULL DEFAULT 0, `duration` INTEGER "
                    + "NOT NULL DEFAULT 0, `effect` TEXT, `group_type` INTEGER NOT NULL DEFAULT 0, "
                    + "`icon_proportion` TEXT NOT NULL DEFAULT '', `icon_ratio` TEXT NOT NULL "
                    + "DEFAULT '', `img_ratio` TEXT NOT NULL DEFAULT '', `color_switch` INTEGER NOT"
                    + " NULL DEFAULT 0, `gl3` INTEGER NOT NULL DEFAULT 0, `hot_sort` INTEGER NOT "
                    + "NULL DEFAULT 0, `hot_time` INTEGER NOT NULL DEFAULT 0, `list_best` INTEGER "
                    + "NOT NULL DEFAULT 0, `list_best_time` INTEGER NOT NULL DEFAULT 0, "
                    + "`list_display` INTEGER NOT NULL DEFAULT 0, `list_display_time` INTEGER NOT "
                    + "NULL DEFAULT 0, `list_featured_sort` INTEGER NOT NULL DEFAULT 0, `mask` "
                    + "INTEGER NOT NULL DEFAULT 0, `portrait` INTEGER NOT NULL DEFAULT 0, `touch` "
                    + "INTEGER NOT NULL DEFAULT 0, `list_recommend_sort` INTEGER NOT NULL DEFAULT "
                    + "0, `main_layer_count` INTEGER NOT NULL DEFAULT 0, `old_id` TEXT NOT NULL "
                    + "DEFAULT '', `overlay_mode` INTEGER NOT NULL DEFAULT 0, `paid_type_sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `picture_editor` INTEGER NOT NULL DEFAULT 0, "
                    + "`preview_img` TEXT NOT NULL DEFAULT '0', `preview_video` TEXT NOT NULL "
                    + "DEFAULT '0', `release_mode` INTEGER NOT NULL DEFAULT 0, `scenes` TEXT NOT "
                    + "NULL DEFAULT '0', `scenes_list` TEXT, `sex` INTEGER NOT NULL DEFAULT 0, "
                    + "`singer` TEXT NOT NULL DEFAULT '', `start_point` INTEGER NOT NULL DEFAULT "
                    + "0, `sticker_type` INTEGER NOT NULL DEFAULT 0, `tbg_type` INTEGER NOT NULL "
                    + "DEFAULT 0, `transition_position` INTEGER NOT NULL DEFAULT 0, `upper_ids` "
                    + "TEXT, `use_scene` INTEGER NOT NULL DEFAULT 0, `video_editor` INTEGER NOT "
                    + "NULL DEFAULT 0, `groupId` TEXT, `name` TEXT NOT NULL DEFAULT '', `newTime` "
                    + "INTEGER NOT NULL DEFAULT 0, `timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType`"
                    + " INTEGER NOT NULL DEFAULT 0, `icon` TEXT NOT NULL DEFAULT '', `sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `duffleFile` TEXT, `downloadType` INTEGER NOT "
                    + "NULL DEFAULT 0, `local` INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL"
                    + " DEFAULT 0, `assetId` TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL "
                    + "DEFAULT 0, `themeId` TEXT NOT NULL DEFAULT '', `downloadState` INTEGER NOT "
                    + "NULL DEFAULT 0, `mId` TEXT NOT NULL DEFAULT '')")
        )
        // SQLite applies this INSERT as a whole or not at all. For example, if the third of ten
        // old rows has NULL in `asset_url`, the two rows already copied are undone and
        // `_new_text_animation_entity` is left as it was before the statement.
        database.execSQL(
            ("INSERT INTO `_new_text_animation_entity` (`id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,"
                    + "`bg_color`,`bg_color_model`,`client_material_pay`,`client_show`,`color`,`copyright_owner`,`cover_img`,"
                    + "`cover_video`,`create_at`,`creator`,`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,"
                    + "`icon_proportion`,`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,`hot_time`,`list_best`,"
                    + "`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,`mask`,`portrait`,`touch`,"
                    + "`list_recommend_sort`,`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,`picture_editor`,"
                    + "`preview_img`,`preview_video`,`release_mode`,`scenes`,`scenes_list`,`sex`,`singer`,`start_point`,"
                    + "`sticker_type`,`tbg_type`,`transition_position`,`upper_ids`,`use_scene`,`video_editor`,`groupId`,`name`,"
                    + "`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,`assetId`,`hot`,"
                    + "`themeId`,`downloadState`,`mId`) SELECT `id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,`bg_color`,"
                    + "`bg_color_model`,`client_material_pay`,`client_show`,`color`,`copyright_owner`,`cover_img`,`cover_video`,"
                    + "`create_at`,`creator`,`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,`icon_proportion`,"
                    + "`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,`hot_time`,`list_best`,`list_best_time`,`list_display`,"
                    + "`list_display_time`,`list_featured_sort`,`mask`,`portrait`,`touch`,`list_recommend_sort`,`main_layer_count`,"
                    + "`old_id`,`overlay_mode`,`paid_type_sort`,`picture_editor`,`preview_img`,`preview_video`,`release_mode`,`scenes`,"
                    + "`scenes_list`,`sex`,`singer`,`start_point`,`sticker_type`,`tbg_type`,`transition_position`,`upper_ids`,"
                    + "`use_scene`,`video_editor`,`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,"
                    + "`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId` FROM `text_animation_entity`")
        )
        // Between this DROP and the RENAME, the data lives only under the temporary name. A
        // failure of the next line would leave it under `_new_text_animation_entity`, where no
        // query by the final name finds it.
        database.execSQL("DROP TABLE `text_animation_entity`")
        // Completes the eighth of the sixteen rebuilds; the next group switches back to the
        // 43-column tag layout.
        database.execSQL("ALTER TABLE `_new_text_animation_entity` RENAME TO `text_animation_entity`")
        // Declares the 43-column layout for `sticker_pack_entity`, with `id` first and
        // `materialList` second. Its `delete_after_offline` name is split as `delete_after_off`
        // plus `line` and rejoins only because the pieces meet with no space. Because 27 columns
        // have no DEFAULT, every later insert into this table has to list each of them.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_sticker_pack_entity` (`id` "
                    + "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `materialList` TEXT NOT NULL,"
                    + " `bg_color` TEXT NOT NULL, `color` TEXT NOT NULL, `copyright_owner` TEXT NOT"
                    + " NULL, `cover_img` TEXT NOT NULL, `creator` TEXT NOT NULL, `delete_after_off"
                    + "line` INTEGER NOT NULL, `display_img` TEXT NOT NULL, `display_img_list` "
                    + "TEXT NOT NULL, `introductory_copy` TEXT NOT NULL, `hot_sort` INTEGER NOT "
                    + "NULL, `list_best` INTEGER NOT NULL, `list_best_time` INTEGER NOT NULL, "
                    + "`list_display` INTEGER NOT NULL, `list_display_time` INTEGER NOT NULL, "
                    + "`list_featured_sort` INTEGER NOT NULL, `old_id` TEXT NOT NULL, `old_sku_id` "
                    + "TEXT NOT NULL, `paid_type_sort` INTEGER NOT NULL, `picture_editor` INTEGER "
                    + "NOT NULL, `preview_img` TEXT NOT NULL, `release_mode` INTEGER NOT NULL, "
                    + "`scenes` TEXT NOT NULL, `scenes_list` TEXT NOT NULL, `sticker_type` INTEGER "
                    + "NOT NULL, `video_editor` INTEGER NOT NULL, `materialIds` TEXT NOT NULL, "
                    + "`name` TEXT NOT NULL DEFAULT '', `newTime` INTEGER NOT NULL DEFAULT 0, "
                    + "`timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType` INTEGER NOT NULL DEFAULT "
                    + "0, `icon` TEXT NOT NULL DEFAULT '', `sort` INTEGER NOT NULL DEFAULT 0, "
                    + "`duffleFile` TEXT, `downloadType` INTEGER NOT NULL DEFAULT 0, `local` "
                    + "INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL DEFAULT 0, `assetId` "
                    + "TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL DEFAULT 0, `themeId` TEXT "
                    + "NOT NULL DEFAULT '', `downloadState` INTEGER NOT NULL DEFAULT 0, `mId` TEXT "
                    + "NOT NULL DEFAULT '')"
        )
        // Copies all 43 columns under unchanged names and in matching order, so each new row holds
        // the old row's values. The primary key is the only uniqueness rule the new layout
        // declares, so repeated values in any other column, such as `name`, copy without
        // complaint.
        database.execSQL(
            "INSERT INTO `_new_sticker_pack_entity` (`id`,`materialList`,`bg_color`,`color`,`copyright_owner`,`cover_img`,"
                    + "`creator`,`delete_after_offline`,`display_img`,`display_img_list`,`introductory_copy`,`hot_sort`,`list_best`,"
                    + "`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,`old_id`,`old_sku_id`,`paid_type_sort`,"
                    + "`picture_editor`,`preview_img`,`release_mode`,`scenes`,`scenes_list`,`sticker_type`,`video_editor`,"
                    + "`materialIds`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,"
                    + "`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId`) SELECT `id`,`materialList`,`bg_color`,`color`,"
                    + "`copyright_owner`,`cover_img`,`creator`,`delete_after_offline`,`display_img`,`display_img_list`,"
                    + "`introductory_copy`,`hot_sort`,`list_best`,`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,"
                    + "`old_id`,`old_sku_id`,`paid_type_sort`,`picture_editor`,`preview_img`,`release_mode`,`scenes`,`scenes_list`,"
                    + "`sticker_type`,`video_editor`,`materialIds`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,"
                    + "`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId` FROM `sticker_pack_entity`"
        )
        // Only what the CREATE above declares survives this DROP; the new table keeps none of the
        // old table's own constraints, defaults or column order.
        database.execSQL("DROP TABLE `sticker_pack_entity`")
        // Completes the ninth rebuild, leaving `sticker_pack_entity` with the 43-column layout.
        database.execSQL("ALTER TABLE `_new_sticker_pack_entity` RENAME TO `sticker_pack_entity`")
        // Creates the 71-column copy for `sticker_info_entity`. Its nullable columns are `effect`,
        // `scenes_list`, `upper_ids`, `groupId` and `duffleFile`, and its '0'-defaulted text
        // columns are `preview_img`, `preview_video` and `scenes`, matching the other ten tables
        // of this layout.
        database.execSQL(
            ("CREATE TABLE IF NOT EXISTS `_new_sticker_info_entity` (`id` INTEGER"
                    + " PRIMARY KEY AUTOINCREMENT NOT NULL, `alpha` INTEGER NOT NULL DEFAULT 0, "
                    + "`animation_type` INTEGER NOT NULL DEFAULT 0, `asset_url` TEXT NOT NULL "
                    + "DEFAULT '', `asset_version` TEXT NOT NULL DEFAULT '', `bg_color` TEXT NOT "
                    + "NULL DEFAULT '', `bg_color_model` INTEGER NOT NULL DEFAULT 0, "
                    + "`client_material_pay` INTEGER NOT NULL DEFAULT 0, `client_show` INTEGER NOT "
                    + "NULL DEFAULT 0, `color` TEXT NOT NULL DEFAULT '', `copyright_owner` TEXT NOT"
                    + " NULL DEFAULT '', `cover_img` TEXT NOT NULL DEFAULT '', `cover_video` TEXT "
                    + "NOT NULL DEFAULT '', `create_at` INTEGER NOT NULL DEFAULT 0, `creator` TEXT "
                    + "NOT NULL DEFAULT '', `delete_after_offline` INTEGER NOT NULL DEFAULT 0, "
                    + "`dependent` INTEGER NOT NULL DEFAULT 0, `duration` INTEGER NOT NULL DEFAULT "
                    + "0, `effect` TEXT, `group_type` INTEGER NOT NULL DEFAULT 0, `icon_proportion`"
                    + " TEXT NOT NULL DEFAULT '', `icon_ratio` TEXT NOT NULL DEFAULT '', "
                    + "`img_ratio` TEXT NOT NULL DEFAULT '', `color_switch` INTEGER NOT NULL "
                    + "DEFAULT 0, `gl3` INTEGER NOT NULL DEFAULT 0, `hot_sort` INTEGER NOT NULL "
                    + "DEFAULT 0, `hot_time` INTEGER NOT NULL DEFAULT 0, `list_best` INTEGER NOT "
                    + "NULL DEFAULT 0, `list_best_time` INTEGER NOT NULL DEFAULT 0, "
                    + "`list_display` INTEGER NOT NULL DEFAULT 0, `list_display_time` INTEGER NOT "
                    + "NULL DEFAULT 0, `list_featured_sort` INTEGER NOT NULL DEFAULT 0, `mask` "
                    + "INTEGER NOT NULL DEFAULT 0, `portrait` INTEGER NOT NULL DEFAULT 0, `touch` "
                    + "INTEGER NOT NULL DEFAULT 0, `list_recommend_sort` INTEGER NOT NULL DEFAULT "
                    + "0, `main_layer_count` INTEGER NOT NULL DEFAULT 0, `old_id` TEXT NOT NULL "
                    + "DEFAULT '', `overlay_mode` INTEGER NOT NULL DEFAULT 0, `paid_type_sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `picture_editor` INTEGER NOT NULL DEFAULT 0, "
                    + "`preview_img` TEXT NOT NULL DEFAULT '0', `preview_video` TEXT NOT NULL "
                    + "DEFAULT '0', `release_mode` INTEGER NOT NULL DEFAULT 0, `scenes` TEXT NOT "
                    + "NULL DEFAULT '0', `scenes_list` TEXT, `sex` INTEGER NOT NULL DEFAULT 0, "
                    + "`singer` TEXT NOT NULL DEFAULT '', `start_point` INTEGER NOT NULL DEFAULT 0,"
                    + " `sticker_type` INTEGER NOT NULL DEFAULT 0, `tbg_type` INTEGER NOT NULL "
                    + "DEFAULT 0, `transition_position` INTEGER NOT NULL DEFAULT 0, `upper_ids` "
                    + "TEXT, `use_scene` INTEGER NOT NULL DEFAULT 0, `video_editor` INTEGER NOT "
                    + "NULL DEFAULT 0, `groupId` TEXT, `name` TEXT NOT NULL DEFAULT '', `newTime` "
                    + "INTEGER NOT NULL DEFAULT 0, `timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType`"
                    + " INTEGER NOT NULL DEFAULT 0, `icon` TEXT NOT NULL DEFAULT '', `sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `duffleFile` TEXT, `downloadType` INTEGER NOT "
                    + "NULL DEFAULT 0, `local` INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL"
                    + " DEFAULT 0, `assetId` TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL "
                    + "DEFAULT 0, `themeId` TEXT NOT NULL DEFAULT '', `downloadState` INTEGER NOT "
                    + "NULL DEFAULT 0, `mId` TEXT NOT NULL DEFAULT '')")
        )
        // Copies every column of the layout, each under its own name. SQLite resolves the table
        // and column names of both lists when it prepares the statement, so a misspelt name fails
        // here with no rows moved rather than partway through.
        database.execSQL(
            ("INSERT INTO `_new_sticker_info_entity` (`id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,`bg_color`,"
                    + "`bg_color_model`,`client_material_pay`,`client_show`,`color`,`copyright_owner`,`cover_img`,`cover_video`,"
                    + "`create_at`,`creator`,`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,`icon_proportion`,"
                    + "`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,`hot_time`,`list_best`,`list_best_time`,"
                    + "`list_display`,`list_display_time`,`list_featured_sort`,`mask`,`portrait`,`touch`,`list_recommend_sort`,"
                    + "`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,`picture_editor`,`preview_img`,`preview_video`,"
                    + "`release_mode`,`scenes`,`scenes_list`,`sex`,`singer`,`start_point`,`sticker_type`,`tbg_type`,`transition_position`,"
                    + "`upper_ids`,`use_scene`,`video_editor`,`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,"
                    + "`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId`) SELECT `id`,`alpha`,"
                    + "`animation_type`,`asset_url`,`asset_version`,`bg_color`,`bg_color_model`,`client_material_pay`,`client_show`,"
                    + "`color`,`copyright_owner`,`cover_img`,`cover_video`,`create_at`,`creator`,`delete_after_offline`,`dependent`,"
                    + "`duration`,`effect`,`group_type`,`icon_proportion`,`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,"
                    + "`hot_time`,`list_best`,`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,`mask`,"
                    + "`portrait`,`touch`,`list_recommend_sort`,`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,"
                    + "`picture_editor`,`preview_img`,`preview_video`,`release_mode`,`scenes`,`scenes_list`,`sex`,`singer`,"
                    + "`start_point`,`sticker_type`,`tbg_type`,`transition_position`,`upper_ids`,`use_scene`,`video_editor`,"
                    + "`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,"
                    + "`assetId`,`hot`,`themeId`,`downloadState`,`mId` FROM `sticker_info_entity`")
        )
        // Removes the old `sticker_info_entity`; until the next line renames it, its rows live
        // only in `_new_sticker_info_entity`.
        database.execSQL("DROP TABLE `sticker_info_entity`")
        // Completes the tenth rebuild; from here on both sticker tables carry their new layouts.
        database.execSQL("ALTER TABLE `_new_sticker_info_entity` RENAME TO `sticker_info_entity`")
        // Declares the 43-column layout for `filter_tag_entity`, with `id` first. Unlike the
        // 71-column tables, the 27 columns from `materialList` to `materialIds` other than `id`
        // give no DEFAULT, so a row inserted later must supply each of them.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_filter_tag_entity` (`id` INTEGER "
                    + "PRIMARY KEY AUTOINCREMENT NOT NULL, `materialList` TEXT NOT NULL, `bg_color`"
                    + " TEXT NOT NULL, `color` TEXT NOT NULL, `copyright_owner` TEXT NOT NULL, "
                    + "`cover_img` TEXT NOT NULL, `creator` TEXT NOT NULL, `delete_after_offline` "
                    + "INTEGER NOT NULL, `display_img` TEXT NOT NULL, `display_img_list` TEXT NOT "
                    + "NULL, `introductory_copy` TEXT NOT NULL, `hot_sort` INTEGER NOT NULL, "
                    + "`list_best` INTEGER NOT NULL, `list_best_time` INTEGER NOT NULL, "
                    + "`list_display` INTEGER NOT NULL, `list_display_time` INTEGER NOT NULL, "
                    + "`list_featured_sort` INTEGER NOT NULL, `old_id` TEXT NOT NULL, `old_sku_id` "
                    + "TEXT NOT NULL, `paid_type_sort` INTEGER NOT NULL, `picture_editor` INTEGER "
                    + "NOT NULL, `preview_img` TEXT NOT NULL, `release_mode` INTEGER NOT NULL, "
                    + "`scenes` TEXT NOT NULL, `scenes_list` TEXT NOT NULL, `sticker_type` INTEGER "
                    + "NOT NULL, `video_editor` INTEGER NOT NULL, `materialIds` TEXT NOT NULL, "
                    + "`name` TEXT NOT NULL DEFAULT '', `newTime` INTEGER NOT NULL DEFAULT 0, "
                    + "`timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType` INTEGER NOT NULL DEFAULT 0,"
                    + " `icon` TEXT NOT NULL DEFAULT '', `sort` INTEGER NOT NULL DEFAULT 0, "
                    + "`duffleFile` TEXT, `downloadType` INTEGER NOT NULL DEFAULT 0, `local` "
                    + "INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL DEFAULT 0, `assetId` "
                    + "TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL DEFAULT 0, `themeId` TEXT "
                    + "NOT NULL DEFAULT '', `downloadState` INTEGER NOT NULL DEFAULT 0, `mId` TEXT "
                    + "NOT NULL DEFAULT '')"
        )
        // Some pieces of this string begin with the comma, as in the piece that opens with a comma
        // before `paid_type_sort`. The list still reads as one comma-separated run, but removing a
        // piece has to take its comma with it, or the two lists stop matching.
        database.execSQL(
            ("INSERT INTO `_new_filter_tag_entity` (`id`,`materialList`,`bg_color`,"
                    + "`color`,`copyright_owner`,`cover_img`,`creator`,`delete_after_offline`,`display_img`,"
                    + "`display_img_list`,`introductory_copy`,`hot_sort`,`list_best`,`list_best_time`,"
                    + "`list_display`,`list_display_time`,`list_featured_sort`,`old_id`,`old_sku_id`"
                    + ",`paid_type_sort`,`picture_editor`,`preview_img`,`release_mode`,`scenes`,"
                    + "`scenes_list`,`sticker_type`,`video_editor`,`materialIds`,`name`,`newTime`,"
                    + "`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,"
                    + "`assetId`,`hot`,`themeId`,`downloadState`,`mId`) SELECT `id`,`materialList`,"
                    + "`bg_color`,`color`,`copyright_owner`,`cover_img`,`creator`,`delete_after_offline`,"
                    + "`display_img`,`display_img_list`,`introductory_copy`,`hot_sort`,`list_best`,"
                    + "`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,`old_id`,"
                    + "`old_sku_id`,`paid_type_sort`,`picture_editor`,`preview_img`,`release_mode`,`scenes`,"
                    + "`scenes_list`,`sticker_type`,`video_editor`,`materialIds`,`name`,`newTime`,`timeEnd`,"
                    + "`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,`assetId`,`hot`,"
                    + "`themeId`,`downloadState`,`mId` FROM `filter_tag_entity`")
        )
        // Drops the old `filter_tag_entity` after its 43 columns are copied; any other column it
        // had is discarded with it.
        database.execSQL("DROP TABLE `filter_tag_entity`")
        // Completes the eleventh rebuild, putting the tag layout under `filter_tag_entity`.
        database.execSQL("ALTER TABLE `_new_filter_tag_entity` RENAME TO `filter_tag_entity`")
        // Creates the 71-column copy for `filter_info_entity`. As in the font table,
        // `animation_type` is split across two literals and rejoins because no space falls between
        // them.
        database.execSQL(
            ("CREATE TABLE IF NOT EXISTS `_new_filter_info_entity` (`id` INTEGER PRIMARY"
                    + " KEY AUTOINCREMENT NOT NULL, `alpha` INTEGER NOT NULL DEFAULT 0, `animation_"
                    + "type` INTEGER NOT NULL DEFAULT 0, `asset_url` TEXT NOT NULL DEFAULT '', "
                    + "`asset_version` TEXT NOT NULL DEFAULT '', `bg_color` TEXT NOT NULL DEFAULT "
                    + "'', `bg_color_model` INTEGER NOT NULL DEFAULT 0, `client_material_pay` "
                    + "INTEGER NOT NULL DEFAULT 0, `client_show` INTEGER NOT NULL DEFAULT 0, "
                    + "`color` TEXT NOT NULL DEFAULT '', `copyright_owner` TEXT NOT NULL DEFAULT "
                    + "'', `cover_img` TEXT NOT NULL DEFAULT '', `cover_video` TEXT NOT NULL "
                    + "DEFAULT '', `create_at` INTEGER NOT NULL DEFAULT 0, `creator` TEXT NOT NULL "
                    + "DEFAULT '', `delete_after_offline` INTEGER NOT NULL DEFAULT 0, `dependent` "
                    + "INTEGER NOT NULL DEFAULT 0, `duration` INTEGER NOT NULL DEFAULT 0, `effect` "
                    + "TEXT, `group_type` INTEGER NOT NULL DEFAULT 0, `icon_proportion` TEXT NOT "
                    + "NULL DEFAULT '', `icon_ratio` TEXT NOT NULL DEFAULT '', `img_ratio` TEXT NOT"
                    + " NULL DEFAULT '', `color_switch` INTEGER NOT NULL DEFAULT 0, `gl3` INTEGER "
                    + "NOT NULL DEFAULT 0, `hot_sort` INTEGER NOT NULL DEFAULT 0, `hot_time` "
                    + "INTEGER NOT NULL DEFAULT 0, `list_best` INTEGER NOT NULL DEFAULT 0, "
                    + "`list_best_time` INTEGER NOT NULL DEFAULT 0, `list_display` INTEGER NOT NULL"
                    + " DEFAULT 0, `list_display_time` INTEGER NOT NULL DEFAULT 0, "
                    + "`list_featured_sort` INTEGER NOT NULL DEFAULT 0, `mask` INTEGER NOT NULL "
                    + "DEFAULT 0, `portrait` INTEGER NOT NULL DEFAULT 0, `touch` INTEGER NOT NULL "
                    + "DEFAULT 0, `list_recommend_sort` INTEGER NOT NULL DEFAULT 0, "
                    + "`main_layer_count` INTEGER NOT NULL DEFAULT 0, `old_id` TEXT NOT NULL "
                    + "DEFAULT '', `overlay_mode` INTEGER NOT NULL DEFAULT 0, `paid_type_sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `picture_editor` INTEGER NOT NULL DEFAULT 0, "
                    + "`preview_img` TEXT NOT NULL DEFAULT '0', `preview_video` TEXT NOT NULL "
                    + "DEFAULT '0', `release_mode` INTEGER NOT NULL DEFAULT 0, `scenes` TEXT NOT "
                    + "NULL DEFAULT '0', `scenes_list` TEXT, `sex` INTEGER NOT NULL DEFAULT 0, "
                    + "`singer` TEXT NOT NULL DEFAULT '', `start_point` INTEGER NOT NULL DEFAULT 0,"
                    + " `sticker_type` INTEGER NOT NULL DEFAULT 0, `tbg_type` INTEGER NOT NULL "
                    + "DEFAULT 0, `transition_position` INTEGER NOT NULL DEFAULT 0, `upper_ids` "
                    + "TEXT, `use_scene` INTEGER NOT NULL DEFAULT 0, `video_editor` INTEGER NOT "
                    + "NULL DEFAULT 0, `groupId` TEXT, `name` TEXT NOT NULL DEFAULT '', `newTime` "
                    + "INTEGER NOT NULL DEFAULT 0, `timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType`"
                    + " INTEGER NOT NULL DEFAULT 0, `icon` TEXT NOT NULL DEFAULT '', `sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `duffleFile` TEXT, `downloadType` INTEGER NOT "
                    + "NULL DEFAULT 0, `local` INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL"
                    + " DEFAULT 0, `assetId` TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL "
                    + "DEFAULT 0, `themeId` TEXT NOT NULL DEFAULT '', `downloadState` INTEGER NOT "
                    + "NULL DEFAULT 0, `mId` TEXT NOT NULL DEFAULT '')")
        )
        // Pairs 71 target names with 71 source names; the second piece of the target list opens
        // with a comma before `asset_url`. Each old row becomes one new row with the same `id`.
        database.execSQL(
            ("INSERT INTO `_new_filter_info_entity` (`id`,`alpha`,`animation_type`"
                    + ",`asset_url`,`asset_version`,`bg_color`,`bg_color_model`,`client_material_pay`,`client_show`,"
                    + "`color`,`copyright_owner`,`cover_img`,`cover_video`,`create_at`,`creator`,"
                    + "`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,`icon_proportion`,"
                    + "`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,`hot_time`,`list_best`,"
                    + "`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,`mask`,`portrait`,"
                    + "`touch`,`list_recommend_sort`,`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,"
                    + "`picture_editor`,`preview_img`,`preview_video`,`release_mode`,`scenes`,`scenes_list`,`sex`,"
                    + "`singer`,`start_point`,`sticker_type`,`tbg_type`,`transition_position`,`upper_ids`,`use_scene`,"
                    + "`video_editor`,`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,"
                    + "`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId`) "
                    + "SELECT `id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,`bg_color`,`bg_color_model`,"
                    + "`client_material_pay`,`client_show`,`color`,`copyright_owner`,`cover_img`,`cover_video`,"
                    + "`create_at`,`creator`,`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,"
                    + "`icon_proportion`,`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,`hot_time`,"
                    + "`list_best`,`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,`mask`,"
                    + "`portrait`,`touch`,`list_recommend_sort`,`main_layer_count`,`old_id`,`overlay_mode`,"
                    + "`paid_type_sort`,`picture_editor`,`preview_img`,`preview_video`,`release_mode`,`scenes`,"
                    + "`scenes_list`,`sex`,`singer`,`start_point`,`sticker_type`,`tbg_type`,`transition_position`,"
                    + "`upper_ids`,`use_scene`,`video_editor`,`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,"
                    + "`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,"
                    + "`downloadState`,`mId` FROM `filter_info_entity`")
        )
        // Drops the old `filter_info_entity`, freeing its name for the rename below.
        database.execSQL("DROP TABLE `filter_info_entity`")
        // Completes the twelfth rebuild, after which both filter tables carry their new layouts.
        database.execSQL("ALTER TABLE `_new_filter_info_entity` RENAME TO `filter_info_entity`")
        // Creates the 71-column copy for `frame_entity`. Every INTEGER column of this layout
        // except `id` defaults to 0, and every NOT NULL text column has a default, so an insert
        // that gives only some columns still yields a complete row.
        database.execSQL(
            ("CREATE TABLE IF NOT EXISTS `_new_frame_entity` (`id` INTEGER PRIMARY KEY"
                    + " AUTOINCREMENT NOT NULL, `alpha` INTEGER NOT NULL DEFAULT 0, `animation_type`"
                    + " INTEGER NOT NULL DEFAULT 0, `asset_url` TEXT NOT NULL DEFAULT '', "
                    + "`asset_version` TEXT NOT NULL DEFAULT '', `bg_color` TEXT NOT NULL DEFAULT "
                    + "'', `bg_color_model` INTEGER NOT NULL DEFAULT 0, `client_material_pay` "
                    + "INTEGER NOT NULL DEFAULT 0, `client_show` INTEGER NOT NULL DEFAULT 0, "
                    + "`color` TEXT NOT NULL DEFAULT '', `copyright_owner` TEXT NOT NULL DEFAULT "
                    + "'', `cover_img` TEXT NOT NULL DEFAULT '', `cover_video` TEXT NOT NULL "
                    + "DEFAULT '', `create_at` INTEGER NOT NULL DEFAULT 0, `creator` TEXT NOT NULL "
                    + "DEFAULT '', `delete_after_offline` INTEGER NOT NULL DEFAULT 0, `dependent` "
                    + "INTEGER NOT NULL DEFAULT 0, `duration` INTEGER NOT NULL DEFAULT 0, `effect` "
                    + "TEXT, `group_type` INTEGER NOT NULL DEFAULT 0, `icon_proportion` TEXT NOT "
                    + "NULL DEFAULT '', `icon_ratio` TEXT NOT NULL DEFAULT '', `img_ratio` TEXT NOT"
                    + " NULL DEFAULT '', `color_switch` INTEGER NOT NULL DEFAULT 0, `gl3` INTEGER "
                    + "NOT NULL DEFAULT 0, `hot_sort` INTEGER NOT NULL DEFAULT 0, `hot_time` "
                    + "INTEGER NOT NULL DEFAULT 0, `list_best` INTEGER NOT NULL DEFAULT 0, "
                    + "`list_best_time` INTEGER NOT NULL DEFAULT 0, `list_display` INTEGER NOT NULL"
                    + " DEFAULT 0, `list_display_time` INTEGER NOT NULL DEFAULT 0, "
                    + "`list_featured_sort` INTEGER NOT NULL DEFAULT 0, `mask` INTEGER NOT NULL "
                    + "DEFAULT 0, `portrait` INTEGER NOT NULL DEFAULT 0, `touch` INTEGER NOT NULL "
                    + "DEFAULT 0, `list_recommend_sort` INTEGER NOT NULL DEFAULT 0, "
                    + "`main_layer_count` INTEGER NOT NULL DEFAULT 0, `old_id` TEXT NOT NULL "
                    + "DEFAULT '', `overlay_mode` INTEGER NOT NULL DEFAULT 0, `paid_type_sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `picture_editor` INTEGER NOT NULL DEFAULT 0, "
                    + "`preview_img` TEXT NOT NULL DEFAULT '0', `preview_video` TEXT NOT NULL "
                    + "DEFAULT '0', `release_mode` INTEGER NOT NULL DEFAULT 0, `scenes` TEXT NOT "
                    + "NULL DEFAULT '0', `scenes_list` TEXT, `sex` INTEGER NOT NULL DEFAULT 0, "
                    + "`singer` TEXT NOT NULL DEFAULT '', `start_point` INTEGER NOT NULL DEFAULT 0,"
                    + " `sticker_type` INTEGER NOT NULL DEFAULT 0, `tbg_type` INTEGER NOT NULL "
                    + "DEFAULT 0, `transition_position` INTEGER NOT NULL DEFAULT 0, `upper_ids` "
                    + "TEXT, `use_scene` INTEGER NOT NULL DEFAULT 0, `video_editor` INTEGER NOT "
                    + "NULL DEFAULT 0, `groupId` TEXT, `name` TEXT NOT NULL DEFAULT '', `newTime` "
                    + "INTEGER NOT NULL DEFAULT 0, `timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType`"
                    + " INTEGER NOT NULL DEFAULT 0, `icon` TEXT NOT NULL DEFAULT '', `sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `duffleFile` TEXT, `downloadType` INTEGER NOT "
                    + "NULL DEFAULT 0, `local` INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL"
                    + " DEFAULT 0, `assetId` TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL "
                    + "DEFAULT 0, `themeId` TEXT NOT NULL DEFAULT '', `downloadState` INTEGER NOT "
                    + "NULL DEFAULT 0, `mId` TEXT NOT NULL DEFAULT '')")
        )
        // Copies `frame_entity` column for column. No value here is renamed, computed or
        // defaulted, so the migration changes the declarations around these values, not the values
        // themselves, apart from affinity conversion.
        database.execSQL(
            ("INSERT INTO `_new_frame_entity` (`id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,`bg_color`,`bg_color_model`,"
                    + "`client_material_pay`,`client_show`,`color`,`copyright_owner`,`cover_img`,`cover_video`,`create_at`,`creator`,"
                    + "`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,`icon_proportion`,`icon_ratio`,`img_ratio`,"
                    + "`color_switch`,`gl3`,`hot_sort`,`hot_time`,`list_best`,`list_best_time`,`list_display`,`list_display_time`,"
                    + "`list_featured_sort`,`mask`,`portrait`,`touch`,`list_recommend_sort`,`main_layer_count`,`old_id`,`overlay_mode`,"
                    + "`paid_type_sort`,`picture_editor`,`preview_img`,`preview_video`,`release_mode`,`scenes`,`scenes_list`,`sex`,"
                    + "`singer`,`start_point`,`sticker_type`,`tbg_type`,`transition_position`,`upper_ids`,`use_scene`,`video_editor`,"
                    + "`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,"
                    + "`assetId`,`hot`,`themeId`,`downloadState`,`mId`) SELECT `id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,"
                    + "`bg_color`,`bg_color_model`,`client_material_pay`,`client_show`,`color`,`copyright_owner`,`cover_img`,"
                    + "`cover_video`,`create_at`,`creator`,`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,"
                    + "`icon_proportion`,`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,`hot_time`,`list_best`,`list_best_time`,"
                    + "`list_display`,`list_display_time`,`list_featured_sort`,`mask`,`portrait`,`touch`,`list_recommend_sort`,"
                    + "`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,`picture_editor`,`preview_img`,`preview_video`,"
                    + "`release_mode`,`scenes`,`scenes_list`,`sex`,`singer`,`start_point`,`sticker_type`,`tbg_type`,`transition_position`,"
                    + "`upper_ids`,`use_scene`,`video_editor`,`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,"
                    + "`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId` FROM `frame_entity`")
        )
        // Drops the old `frame_entity` now that its rows sit in the copy.
        database.execSQL("DROP TABLE `frame_entity`")
        // Completes the thirteenth rebuild, leaving `frame_entity` with the 71-column layout.
        database.execSQL("ALTER TABLE `_new_frame_entity` RENAME TO `frame_entity`")
        // Creates the 71-column copy for `material_animation_entity`; only `music_info_entity` is
        // rebuilt with this layout after it.
        database.execSQL(
            ("CREATE TABLE IF NOT EXISTS `_new_material_animation_entity` (`id` "
                    + "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `alpha` INTEGER NOT NULL DEFAULT "
                    + "0, `animation_type` INTEGER NOT NULL DEFAULT 0, `asset_url` TEXT NOT NULL "
                    + "DEFAULT '', `asset_version` TEXT NOT NULL DEFAULT '', `bg_color` TEXT NOT "
                    + "NULL DEFAULT '', `bg_color_model` INTEGER NOT NULL DEFAULT 0, "
                    + "`client_material_pay` INTEGER NOT NULL DEFAULT 0, `client_show` INTEGER NOT "
                    + "NULL DEFAULT 0, `color` TEXT NOT NULL DEFAULT '', `copyright_owner` TEXT NOT"
                    + " NULL DEFAULT '', `cover_img` TEXT NOT NULL DEFAULT '', `cover_video` TEXT "
                    + "NOT NULL DEFAULT '', `create_at` INTEGER NOT NULL DEFAULT 0, `creator` TEXT "
                    + "NOT NULL DEFAULT '', `delete_after_offline` INTEGER NOT NULL DEFAULT 0, "
                    + "`dependent` INTEGER NOT NULL DEFAULT 0, `duration` INTEGER NOT NULL DEFAULT "
                    + "0, `effect` TEXT, `group_type` INTEGER NOT NULL DEFAULT 0, `icon_proportion`"
                    + " TEXT NOT NULL DEFAULT '', `icon_ratio` TEXT NOT NULL DEFAULT '', "
                    + "`img_ratio` TEXT NOT NULL DEFAULT '', `color_switch` INTEGER NOT NULL "
                    + "DEFAULT 0, `gl3` INTEGER NOT NULL DEFAULT 0, `hot_sort` INTEGER NOT NULL "
                    + "DEFAULT 0, `hot_time` INTEGER NOT NULL DEFAULT 0, `list_best` INTEGER NOT "
                    + "NULL DEFAULT 0, `list_best_time` INTEGER NOT NULL DEFAULT 0, "
                    + "`list_display` INTEGER NOT NULL DEFAULT 0, `list_display_time` INTEGER NOT "
                    + "NULL DEFAULT 0, `list_featured_sort` INTEGER NOT NULL DEFAULT 0, `mask` "
                    + "INTEGER NOT NULL DEFAULT 0, `portrait` INTEGER NOT NULL DEFAULT 0, `touch` "
                    + "INTEGER NOT NULL DEFAULT 0, `list_recommend_sort` INTEGER NOT NULL DEFAULT "
                    + "0, `main_layer_count` INTEGER NOT NULL DEFAULT 0, `old_id` TEXT NOT NULL "
                    + "DEFAULT '', `overlay_mode` INTEGER NOT NULL DEFAULT 0, `paid_type_sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `picture_editor` INTEGER NOT NULL DEFAULT 0, "
                    + "`preview_img` TEXT NOT NULL DEFAULT '0', `preview_video` TEXT NOT NULL "
                    + "DEFAULT '0', `release_mode` INTEGER NOT NULL DEFAULT 0, `scenes` TEXT NOT "
                    + "NULL DEFAULT '0', `scenes_list` TEXT, `sex` INTEGER NOT NULL DEFAULT 0, "
                    + "`singer` TEXT NOT NULL DEFAULT '', `start_point` INTEGER NOT NULL DEFAULT 0,"
                    + " `sticker_type` INTEGER NOT NULL DEFAULT 0, `tbg_type` INTEGER NOT NULL "
                    + "DEFAULT 0, `transition_position` INTEGER NOT NULL DEFAULT 0, `upper_ids` "
                    + "TEXT, `use_scene` INTEGER NOT NULL DEFAULT 0, `video_editor` INTEGER NOT "
                    + "NULL DEFAULT 0, `groupId` TEXT, `name` TEXT NOT NULL DEFAULT '', `newTime` "
                    + "INTEGER NOT NULL DEFAULT 0, `timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType`"
                    + " INTEGER NOT NULL DEFAULT 0, `icon` TEXT NOT NULL DEFAULT '', `sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `duffleFile` TEXT, `downloadType` INTEGER NOT "
                    + "NULL DEFAULT 0, `local` INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL"
                    + " DEFAULT 0, `assetId` TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL "
                    + "DEFAULT 0, `themeId` TEXT NOT NULL DEFAULT '', `downloadState` INTEGER NOT "
                    + "NULL DEFAULT 0, `mId` TEXT NOT NULL DEFAULT '')")
        )
        // Copies all 71 columns from `material_animation_entity`. An old row holding NULL in
        // `effect` or `upper_ids` keeps it, since those two columns accept NULL in the new layout.
        database.execSQL(
            ("INSERT INTO `_new_material_animation_entity` (`id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,`bg_color`,`bg_color_model`,"
                    + "`client_material_pay`,`client_show`,`color`,`copyright_owner`,`cover_img`,`cover_video`,`create_at`,`creator`,"
                    + "`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,`icon_proportion`,`icon_ratio`,`img_ratio`,"
                    + "`color_switch`,`gl3`,`hot_sort`,`hot_time`,`list_best`,`list_best_time`,`list_display`,`list_display_time`,"
                    + "`list_featured_sort`,`mask`,`portrait`,`touch`,`list_recommend_sort`,`main_layer_count`,`old_id`,`overlay_mode`,"
                    + "`paid_type_sort`,`picture_editor`,`preview_img`,`preview_video`,`release_mode`,`scenes`,`scenes_list`,`sex`,"
                    + "`singer`,`start_point`,`sticker_type`,`tbg_type`,`transition_position`,`upper_ids`,`use_scene`,`video_editor`,"
                    + "`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,"
                    + "`assetId`,`hot`,`themeId`,`downloadState`,`mId`) SELECT `id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,"
                    + "`bg_color`,`bg_color_model`,`client_material_pay`,`client_show`,`color`,`copyright_owner`,`cover_img`,"
                    + "`cover_video`,`create_at`,`creator`,`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,"
                    + "`icon_proportion`,`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,`hot_time`,`list_best`,`list_best_time`,"
                    + "`list_display`,`list_display_time`,`list_featured_sort`,`mask`,`portrait`,`touch`,`list_recommend_sort`,"
                    + "`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,`picture_editor`,`preview_img`,`preview_video`,"
                    + "`release_mode`,`scenes`,`scenes_list`,`sex`,`singer`,`start_point`,`sticker_type`,`tbg_type`,`transition_position`,"
                    + "`upper_ids`,`use_scene`,`video_editor`,`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,"
                    + "`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId` FROM `material_animation_entity`")
        )
        // Drops the old `material_animation_entity`, whose rows now exist only in the copy.
        database.execSQL("DROP TABLE `material_animation_entity`")
        // Completes the fourteenth rebuild under the name `material_animation_entity`.
        database.execSQL("ALTER TABLE `_new_material_animation_entity` RENAME TO `material_animation_entity`")
        // Declares the last of the five 43-column tag layouts, for `music_tag_entity`, with `id`
        // first and the same 27 NOT NULL columns without a DEFAULT.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_music_tag_entity` (`id` INTEGER PRIMARY "
                    + "KEY AUTOINCREMENT NOT NULL, `materialList` TEXT NOT NULL, `bg_color` TEXT "
                    + "NOT NULL, `color` TEXT NOT NULL, `copyright_owner` TEXT NOT NULL, "
                    + "`cover_img` TEXT NOT NULL, `creator` TEXT NOT NULL, `delete_after_offline` "
                    + "INTEGER NOT NULL, `display_img` TEXT NOT NULL, `display_img_list` TEXT NOT "
                    + "NULL, `introductory_copy` TEXT NOT NULL, `hot_sort` INTEGER NOT NULL, "
                    + "`list_best` INTEGER NOT NULL, `list_best_time` INTEGER NOT NULL, "
                    + "`list_display` INTEGER NOT NULL, `list_display_time` INTEGER NOT NULL, "
                    + "`list_featured_sort` INTEGER NOT NULL, `old_id` TEXT NOT NULL, `old_sku_id` "
                    + "TEXT NOT NULL, `paid_type_sort` INTEGER NOT NULL, `picture_editor` INTEGER "
                    + "NOT NULL, `preview_img` TEXT NOT NULL, `release_mode` INTEGER NOT NULL, "
                    + "`scenes` TEXT NOT NULL, `scenes_list` TEXT NOT NULL, `sticker_type` INTEGER "
                    + "NOT NULL, `video_editor` INTEGER NOT NULL, `materialIds` TEXT NOT NULL, "
                    + "`name` TEXT NOT NULL DEFAULT '', `newTime` INTEGER NOT NULL DEFAULT 0, "
                    + "`timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType` INTEGER NOT NULL DEFAULT 0,"
                    + " `icon` TEXT NOT NULL DEFAULT '', `sort` INTEGER NOT NULL DEFAULT 0, "
                    + "`duffleFile` TEXT, `downloadType` INTEGER NOT NULL DEFAULT 0, `local` "
                    + "INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL DEFAULT 0, `assetId` "
                    + "TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL DEFAULT 0, `themeId` TEXT "
                    + "NOT NULL DEFAULT '', `downloadState` INTEGER NOT NULL DEFAULT 0, `mId` TEXT "
                    + "NOT NULL DEFAULT '')"
        )
        // Copies the 43 columns of `music_tag_entity` by unchanged names and in the same order on
        // both sides. `duffleFile` is the only column where an old NULL is carried over without
        // failing.
        database.execSQL(
            "INSERT INTO `_new_music_tag_entity` (`id`,`materialList`,`bg_color`,`color`,`copyright_owner`,`cover_img`,"
                    + "`creator`,`delete_after_offline`,`display_img`,`display_img_list`,`introductory_copy`,`hot_sort`,`list_best`,"
                    + "`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,`old_id`,`old_sku_id`,`paid_type_sort`,"
                    + "`picture_editor`,`preview_img`,`release_mode`,`scenes`,`scenes_list`,`sticker_type`,`video_editor`,"
                    + "`materialIds`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,"
                    + "`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId`) SELECT `id`,`materialList`,`bg_color`,`color`,"
                    + "`copyright_owner`,`cover_img`,`creator`,`delete_after_offline`,`display_img`,`display_img_list`,"
                    + "`introductory_copy`,`hot_sort`,`list_best`,`list_best_time`,`list_display`,`list_display_time`,`list_featured_sort`,"
                    + "`old_id`,`old_sku_id`,`paid_type_sort`,`picture_editor`,`preview_img`,`release_mode`,`scenes`,`scenes_list`,"
                    + "`sticker_type`,`video_editor`,`materialIds`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,"
                    + "`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId` FROM `music_tag_entity`"
        )
        // Drops the old `music_tag_entity` once its copy is complete.
        database.execSQL("DROP TABLE `music_tag_entity`")
        // Completes the fifteenth rebuild, the last one with the tag layout.
        database.execSQL("ALTER TABLE `_new_music_tag_entity` RENAME TO `music_tag_entity`")
        // Creates the final 71-column copy, for `music_info_entity`, with the same nullable
        // columns and defaults as the ten earlier tables of this layout.
        database.execSQL(
            ("CREATE TABLE IF NOT EXISTS `_new_music_info_entity` (`id` INTEGER"
                    + " PRIMARY KEY AUTOINCREMENT NOT NULL, `alpha` INTEGER NOT NULL DEFAULT 0, "
                    + "`animation_type` INTEGER NOT NULL DEFAULT 0, `asset_url` TEXT NOT NULL "
                    + "DEFAULT '', `asset_version` TEXT NOT NULL DEFAULT '', `bg_color` TEXT NOT "
                    + "NULL DEFAULT '', `bg_color_model` INTEGER NOT NULL DEFAULT 0, "
                    + "`client_material_pay` INTEGER NOT NULL DEFAULT 0, `client_show` INTEGER NOT "
                    + "NULL DEFAULT 0, `color` TEXT NOT NULL DEFAULT '', `copyright_owner` TEXT NOT"
                    + " NULL DEFAULT '', `cover_img` TEXT NOT NULL DEFAULT '', `cover_video` TEXT "
                    + "NOT NULL DEFAULT '', `create_at` INTEGER NOT NULL DEFAULT 0, `creator` TEXT "
                    + "NOT NULL DEFAULT '', `delete_after_offline` INTEGER NOT NULL DEFAULT 0, "
                    + "`dependent` INTEGER NOT NULL DEFAULT 0, `duration` INTEGER NOT NULL DEFAULT "
                    + "0, `effect` TEXT, `group_type` INTEGER NOT NULL DEFAULT 0, `icon_proportion`"
                    + " TEXT NOT NULL DEFAULT '', `icon_ratio` TEXT NOT NULL DEFAULT '', "
                    + "`img_ratio` TEXT NOT NULL DEFAULT '', `color_switch` INTEGER NOT NULL "
                    + "DEFAULT 0, `gl3` INTEGER NOT NULL DEFAULT 0, `hot_sort` INTEGER NOT NULL "
                    + "DEFAULT 0, `hot_time` INTEGER NOT NULL DEFAULT 0, `list_best` INTEGER NOT "
                    + "NULL DEFAULT 0, `list_best_time` INTEGER NOT NULL DEFAULT 0, "
                    + "`list_display` INTEGER NOT NULL DEFAULT 0, `list_display_time` INTEGER NOT "
                    + "NULL DEFAULT 0, `list_featured_sort` INTEGER NOT NULL DEFAULT 0, `mask` "
                    + "INTEGER NOT NULL DEFAULT 0, `portrait` INTEGER NOT NULL DEFAULT 0, `touch` "
                    + "INTEGER NOT NULL DEFAULT 0, `list_recommend_sort` INTEGER NOT NULL DEFAULT "
                    + "0, `main_layer_count` INTEGER NOT NULL DEFAULT 0, `old_id` TEXT NOT NULL "
                    + "DEFAULT '', `overlay_mode` INTEGER NOT NULL DEFAULT 0, `paid_type_sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `picture_editor` INTEGER NOT NULL DEFAULT 0, "
                    + "`preview_img` TEXT NOT NULL DEFAULT '0', `preview_video` TEXT NOT NULL "
                    + "DEFAULT '0', `release_mode` INTEGER NOT NULL DEFAULT 0, `scenes` TEXT NOT "
                    + "NULL DEFAULT '0', `scenes_list` TEXT, `sex` INTEGER NOT NULL DEFAULT 0, "
                    + "`singer` TEXT NOT NULL DEFAULT '', `start_point` INTEGER NOT NULL DEFAULT 0,"
                    + " `sticker_type` INTEGER NOT NULL DEFAULT 0, `tbg_type` INTEGER NOT NULL "
                    + "DEFAULT 0, `transition_position` INTEGER NOT NULL DEFAULT 0, `upper_ids` "
                    + "TEXT, `use_scene` INTEGER NOT NULL DEFAULT 0, `video_editor` INTEGER NOT "
                    + "NULL DEFAULT 0, `groupId` TEXT, `name` TEXT NOT NULL DEFAULT '', `newTime` "
                    + "INTEGER NOT NULL DEFAULT 0, `timeEnd` INTEGER NOT NULL DEFAULT 0, `paidType`"
                    + " INTEGER NOT NULL DEFAULT 0, `icon` TEXT NOT NULL DEFAULT '', `sort` "
                    + "INTEGER NOT NULL DEFAULT 0, `duffleFile` TEXT, `downloadType` INTEGER NOT "
                    + "NULL DEFAULT 0, `local` INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL"
                    + " DEFAULT 0, `assetId` TEXT NOT NULL DEFAULT '', `hot` INTEGER NOT NULL "
                    + "DEFAULT 0, `themeId` TEXT NOT NULL DEFAULT '', `downloadState` INTEGER NOT "
                    + "NULL DEFAULT 0, `mId` TEXT NOT NULL DEFAULT '')")
        )
        // Copies the 71 columns of `music_info_entity`. As in every full copy, the table's
        // defaults play no part for these rows, only for rows inserted later.
        database.execSQL(
            ("INSERT INTO `_new_music_info_entity` (`id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,`bg_color`,`bg_color_model`,"
                    + "`client_material_pay`,`client_show`,`color`,`copyright_owner`,`cover_img`,`cover_video`,`create_at`,`creator`,"
                    + "`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,`icon_proportion`,`icon_ratio`,`img_ratio`,"
                    + "`color_switch`,`gl3`,`hot_sort`,`hot_time`,`list_best`,`list_best_time`,`list_display`,`list_display_time`,"
                    + "`list_featured_sort`,`mask`,`portrait`,`touch`,`list_recommend_sort`,`main_layer_count`,`old_id`,`overlay_mode`,"
                    + "`paid_type_sort`,`picture_editor`,`preview_img`,`preview_video`,`release_mode`,`scenes`,`scenes_list`,`sex`,"
                    + "`singer`,`start_point`,`sticker_type`,`tbg_type`,`transition_position`,`upper_ids`,`use_scene`,`video_editor`,"
                    + "`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,`downloadType`,`local`,`show`,"
                    + "`assetId`,`hot`,`themeId`,`downloadState`,`mId`) SELECT `id`,`alpha`,`animation_type`,`asset_url`,`asset_version`,"
                    + "`bg_color`,`bg_color_model`,`client_material_pay`,`client_show`,`color`,`copyright_owner`,`cover_img`,"
                    + "`cover_video`,`create_at`,`creator`,`delete_after_offline`,`dependent`,`duration`,`effect`,`group_type`,"
                    + "`icon_proportion`,`icon_ratio`,`img_ratio`,`color_switch`,`gl3`,`hot_sort`,`hot_time`,`list_best`,`list_best_time`,"
                    + "`list_display`,`list_display_time`,`list_featured_sort`,`mask`,`portrait`,`touch`,`list_recommend_sort`,"
                    + "`main_layer_count`,`old_id`,`overlay_mode`,`paid_type_sort`,`picture_editor`,`preview_img`,`preview_video`,"
                    + "`release_mode`,`scenes`,`scenes_list`,`sex`,`singer`,`start_point`,`sticker_type`,`tbg_type`,`transition_position`,"
                    + "`upper_ids`,`use_scene`,`video_editor`,`groupId`,`name`,`newTime`,`timeEnd`,`paidType`,`icon`,`sort`,`duffleFile`,"
                    + "`downloadType`,`local`,`show`,`assetId`,`hot`,`themeId`,`downloadState`,`mId` FROM `music_info_entity`")
        )
        // Drops the old `music_info_entity`, the last source table this migration reads.
        database.execSQL("DROP TABLE `music_info_entity`")
        // Last statement of `migrate`: once it returns, all sixteen rebuilt tables carry their new
        // layouts under their old names, and none of the `_new_` tables created here remains.
        database.execSQL("ALTER TABLE `_new_music_info_entity` RENAME TO `music_info_entity`")
    }
}
