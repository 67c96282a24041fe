/*
 * Turns the rows of the makeup_entity query into a list of MakeUpEntity, as the callable that
 * MakeUpDaoImpl hands to a Room Flow. Column positions are looked up by name once per call. Each
 * row is then read field by field: numbers directly, text with a null check, and four columns
 * parsed from JSON through GsonUtils with type tokens. The cursor is closed on every exit from
 * call. The shared statement stays acquired until this object is finalized, so each Flow emission
 * can run the same query again.
 */
package com.lormeren.video.data.database.dao

import androidx.room.RoomSQLiteQuery
import app.video.typetoken.DuffleFileEntityTypeToken
import app.video.typetoken.EffectTypeToken
import app.video.typetoken.StringListTypeToken
import com.lormeren.video.data.database.entity.DuffleFileEntity
import com.lormeren.video.data.database.entity.MakeUpEntity
import com.lormeren.video.data.database.entity.formula.Effect
import dbutil.ColumnIndexHelper
import dbutil.CursorQueryHelper
import com.lormeren.video.utils.GsonUtils
import java.util.concurrent.Callable

/**
 * Uses the DAO only to reach its database. It owns statement: call never releases it, so the same
 * instance can run once per table change.
 */
class MakeUpListQuery(val dao: MakeUpDaoImpl, val statement: RoomSQLiteQuery): Callable<List<MakeUpEntity>> {
  /**
   * Each call opens a fresh cursor and builds a new list, so a list returned earlier is not
   * modified by a later run.
   */
  override fun call(): List<MakeUpEntity> {
    // Runs statement against the DAO's database and yields the cursor-like object that every read
    // below uses.
    val columnIndexCursorQueryHelper = CursorQueryHelper.query(dao.database, statement)
    // Everything up to the return is inside this try, so the cursor is closed however the block
    // exits.
    try {
      // Indices are resolved by column name, so the reads below do not depend on the column order
      // produced by select *. There are 71 lookups, 0 through 70, and each runs once per call
      // rather than once per row.
      val columnIndex0 = ColumnIndexHelper.getColumnIndex("id", columnIndexCursorQueryHelper)
      val columnIndex1 = ColumnIndexHelper.getColumnIndex("alpha", columnIndexCursorQueryHelper)
      val columnIndex2 =
        ColumnIndexHelper.getColumnIndex("animation_type", columnIndexCursorQueryHelper)
      val columnIndex3 =
        ColumnIndexHelper.getColumnIndex("asset_url", columnIndexCursorQueryHelper)
      val columnIndex4 =
        ColumnIndexHelper.getColumnIndex("asset_version", columnIndexCursorQueryHelper)
      val columnIndex5 = ColumnIndexHelper.getColumnIndex("bg_color", columnIndexCursorQueryHelper)
      val columnIndex6 =
        ColumnIndexHelper.getColumnIndex("bg_color_model", columnIndexCursorQueryHelper)
      val columnIndex7 =
        ColumnIndexHelper.getColumnIndex("client_material_pay", columnIndexCursorQueryHelper)
      val columnIndex8 = ColumnIndexHelper.getColumnIndex("client_show", columnIndexCursorQueryHelper)
      val columnIndex9 = ColumnIndexHelper.getColumnIndex("color", columnIndexCursorQueryHelper)
      val columnIndex10 =
        ColumnIndexHelper.getColumnIndex("copyright_owner", columnIndexCursorQueryHelper)
      val columnIndex11 = ColumnIndexHelper.getColumnIndex("cover_img", columnIndexCursorQueryHelper)
      val columnIndex12 =
        ColumnIndexHelper.getColumnIndex("cover_video", columnIndexCursorQueryHelper)
      val columnIndex13 = ColumnIndexHelper.getColumnIndex("create_at", columnIndexCursorQueryHelper)
      val columnIndex14 = ColumnIndexHelper.getColumnIndex("creator", columnIndexCursorQueryHelper)
      val columnIndex15 =
        ColumnIndexHelper.getColumnIndex("delete_after_offline", columnIndexCursorQueryHelper)
      val columnIndex16 =
        ColumnIndexHelper.getColumnIndex("dependent", columnIndexCursorQueryHelper)
      val columnIndex17 = ColumnIndexHelper.getColumnIndex("duration", columnIndexCursorQueryHelper)
      val columnIndex18 = ColumnIndexHelper.getColumnIndex("effect", columnIndexCursorQueryHelper)
      val columnIndex19 =
        ColumnIndexHelper.getColumnIndex("group_type", columnIndexCursorQueryHelper)
      val columnIndex20 =
        ColumnIndexHelper.getColumnIndex("icon_proportion", columnIndexCursorQueryHelper)
      val columnIndex21 =
        ColumnIndexHelper.getColumnIndex("icon_ratio", columnIndexCursorQueryHelper)
      val columnIndex22 = ColumnIndexHelper.getColumnIndex("img_ratio", columnIndexCursorQueryHelper)
      val columnIndex23 =
        ColumnIndexHelper.getColumnIndex("color_switch", columnIndexCursorQueryHelper)
      val columnIndex24 = ColumnIndexHelper.getColumnIndex("gl3", columnIndexCursorQueryHelper)
      val columnIndex25 = ColumnIndexHelper.getColumnIndex("hot_sort", columnIndexCursorQueryHelper)
      val columnIndex26 = ColumnIndexHelper.getColumnIndex("hot_time", columnIndexCursorQueryHelper)
      val columnIndex27 = ColumnIndexHelper.getColumnIndex("list_best", columnIndexCursorQueryHelper)
      val columnIndex28 =
        ColumnIndexHelper.getColumnIndex("list_best_time", columnIndexCursorQueryHelper)
      val columnIndex29 =
        ColumnIndexHelper.getColumnIndex("list_display", columnIndexCursorQueryHelper)
      val columnIndex30 =
        ColumnIndexHelper.getColumnIndex("list_display_time", columnIndexCursorQueryHelper)
      val columnIndex31 =
        ColumnIndexHelper.getColumnIndex("list_featured_sort", columnIndexCursorQueryHelper)
      val columnIndex32 = ColumnIndexHelper.getColumnIndex("mask", columnIndexCursorQueryHelper)
      val columnIndex33 =
        ColumnIndexHelper.getColumnIndex("portrait", columnIndexCursorQueryHelper)
      val columnIndex34 = ColumnIndexHelper.getColumnIndex("touch", columnIndexCursorQueryHelper)
      val columnIndex35 =
        ColumnIndexHelper.getColumnIndex("list_recommend_sort", columnIndexCursorQueryHelper)
      val columnIndex36 =
        ColumnIndexHelper.getColumnIndex("main_layer_count", columnIndexCursorQueryHelper)
      val columnIndex37 = ColumnIndexHelper.getColumnIndex("old_id", columnIndexCursorQueryHelper)
      val columnIndex38 =
        ColumnIndexHelper.getColumnIndex("overlay_mode", columnIndexCursorQueryHelper)
      val columnIndex39 =
        ColumnIndexHelper.getColumnIndex("paid_type_sort", columnIndexCursorQueryHelper)
      val columnIndex40 =
        ColumnIndexHelper.getColumnIndex("picture_editor", columnIndexCursorQueryHelper)
      val columnIndex41 =
        ColumnIndexHelper.getColumnIndex("preview_img", columnIndexCursorQueryHelper)
      val columnIndex42 =
        ColumnIndexHelper.getColumnIndex("preview_video", columnIndexCursorQueryHelper)
      val columnIndex43 =
        ColumnIndexHelper.getColumnIndex("release_mode", columnIndexCursorQueryHelper)
      val columnIndex44 = ColumnIndexHelper.getColumnIndex("scenes", columnIndexCursorQueryHelper)
      val columnIndex45 =
        ColumnIndexHelper.getColumnIndex("scenes_list", columnIndexCursorQueryHelper)
      val columnIndex46 = ColumnIndexHelper.getColumnIndex("sex", columnIndexCursorQueryHelper)
      val columnIndex47 = ColumnIndexHelper.getColumnIndex("singer", columnIndexCursorQueryHelper)
      val columnIndex48 =
        ColumnIndexHelper.getColumnIndex("start_point", columnIndexCursorQueryHelper)
      val columnIndex49 =
        ColumnIndexHelper.getColumnIndex("sticker_type", columnIndexCursorQueryHelper)
      val columnIndex50 = ColumnIndexHelper.getColumnIndex("tbg_type", columnIndexCursorQueryHelper)
      val columnIndex51 =
        ColumnIndexHelper.getColumnIndex("transition_position", columnIndexCursorQueryHelper)
      val columnIndex52 =
        ColumnIndexHelper.getColumnIndex("upper_ids", columnIndexCursorQueryHelper)
      val columnIndex53 = ColumnIndexHelper.getColumnIndex("use_scene", columnIndexCursorQueryHelper)
      val columnIndex54 =
        ColumnIndexHelper.getColumnIndex("video_editor", columnIndexCursorQueryHelper)
      val columnIndex55 = ColumnIndexHelper.getColumnIndex("groupId", columnIndexCursorQueryHelper)
      val columnIndex56 = ColumnIndexHelper.getColumnIndex("name", columnIndexCursorQueryHelper)
      val columnIndex57 = ColumnIndexHelper.getColumnIndex("newTime", columnIndexCursorQueryHelper)
      val columnIndex58 = ColumnIndexHelper.getColumnIndex("timeEnd", columnIndexCursorQueryHelper)
      val columnIndex59 =
        ColumnIndexHelper.getColumnIndex("paidType", columnIndexCursorQueryHelper)
      val columnIndex60 = ColumnIndexHelper.getColumnIndex("icon", columnIndexCursorQueryHelper)
      val columnIndex61 = ColumnIndexHelper.getColumnIndex("sort", columnIndexCursorQueryHelper)
      val columnIndex62 =
        ColumnIndexHelper.getColumnIndex("duffleFile", columnIndexCursorQueryHelper)
      val columnIndex63 =
        ColumnIndexHelper.getColumnIndex("downloadType", columnIndexCursorQueryHelper)
      val columnIndex64 = ColumnIndexHelper.getColumnIndex("local", columnIndexCursorQueryHelper)
      val columnIndex65 = ColumnIndexHelper.getColumnIndex("show", columnIndexCursorQueryHelper)
      val columnIndex66 =
        ColumnIndexHelper.getColumnIndex("assetId", columnIndexCursorQueryHelper)
      val columnIndex67 = ColumnIndexHelper.getColumnIndex("hot", columnIndexCursorQueryHelper)
      val columnIndex68 = ColumnIndexHelper.getColumnIndex("themeId", columnIndexCursorQueryHelper)
      val columnIndex69 =
        ColumnIndexHelper.getColumnIndex("downloadState", columnIndexCursorQueryHelper)
      val columnIndex70 = ColumnIndexHelper.getColumnIndex("mId", columnIndexCursorQueryHelper)
      // Capacity is the cursor's row count, so a table of 3 rows sizes the list for 3. An empty
      // table returns an empty list, not null.
      val entities = ArrayList<MakeUpEntity>(columnIndexCursorQueryHelper.count)
      // moveToNext starts before the first row, so each row is visited once and the loop stops
      // when it returns false.
      while (columnIndexCursorQueryHelper.moveToNext()) {
        // A new entity is created for each row. Any field not assigned below keeps whatever
        // MakeUpEntity() sets.
        val makeUpEntity = MakeUpEntity()
        // Integer and long columns are read with no null check. Text columns below go through
        // isNull first: a SQL NULL becomes "" for the non-null fields and null for the others.
        makeUpEntity.id = columnIndexCursorQueryHelper.getLong(columnIndex0)
        // Ints are copied straight into the entity with no range check, so callers see exactly the
        // stored number.
        makeUpEntity.alpha = columnIndexCursorQueryHelper.getInt(columnIndex1)
        makeUpEntity.animation_type = columnIndexCursorQueryHelper.getInt(columnIndex2)
        makeUpEntity.asset_url =
          if (columnIndexCursorQueryHelper.isNull(columnIndex3)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex3
          )
        makeUpEntity.asset_version =
          if (columnIndexCursorQueryHelper.isNull(columnIndex4)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex4
          )
        makeUpEntity.bg_color =
          if (columnIndexCursorQueryHelper.isNull(columnIndex5)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex5
          )
        makeUpEntity.bg_color_model = columnIndexCursorQueryHelper.getInt(columnIndex6)
        makeUpEntity.client_material_pay = columnIndexCursorQueryHelper.getInt(columnIndex7)
        makeUpEntity.client_show = columnIndexCursorQueryHelper.getInt(columnIndex8)
        makeUpEntity.color =
          if (columnIndexCursorQueryHelper.isNull(columnIndex9)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex9
          )
        makeUpEntity.copyright_owner =
          if (columnIndexCursorQueryHelper.isNull(columnIndex10)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex10
          )
        makeUpEntity.cover_img =
          if (columnIndexCursorQueryHelper.isNull(columnIndex11)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex11
          )
        makeUpEntity.cover_video =
          if (columnIndexCursorQueryHelper.isNull(columnIndex12)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex12
          )
        makeUpEntity.create_at = columnIndexCursorQueryHelper.getInt(columnIndex13)
        makeUpEntity.creator =
          if (columnIndexCursorQueryHelper.isNull(columnIndex14)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex14
          )
        makeUpEntity.delete_after_offline = columnIndexCursorQueryHelper.getInt(columnIndex15)
        makeUpEntity.dependent = columnIndexCursorQueryHelper.getInt(columnIndex16)
        makeUpEntity.duration = columnIndexCursorQueryHelper.getInt(columnIndex17)
        // First of the JSON columns. The text is kept nullable so that a SQL NULL skips parsing
        // entirely.
        val effectJson =
          if (columnIndexCursorQueryHelper.isNull(columnIndex18)) null else columnIndexCursorQueryHelper.getString(
            columnIndex18
          )
        // Only a SQL NULL bypasses the parser. Any stored text is handed to GsonUtils.
        val effect: Effect? = if (effectJson == null) {
          null
        } else {
          // Parses with the type taken from an EffectTypeToken created for this row, then casts
          // the result to a nullable Effect.
          GsonUtils.fromJsonNoException(effectJson, EffectTypeToken().type) as Effect?
        }
        // A row whose effect column is NULL gives an entity with a null effect.
        makeUpEntity.effect = effect
        makeUpEntity.group_type = columnIndexCursorQueryHelper.getInt(columnIndex19)
        makeUpEntity.icon_proportion =
          if (columnIndexCursorQueryHelper.isNull(columnIndex20)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex20
          )
        makeUpEntity.icon_ratio =
          if (columnIndexCursorQueryHelper.isNull(columnIndex21)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex21
          )
        makeUpEntity.img_ratio =
          if (columnIndexCursorQueryHelper.isNull(columnIndex22)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex22
          )
        makeUpEntity.color_switch = columnIndexCursorQueryHelper.getInt(columnIndex23)
        makeUpEntity.gl3 = columnIndexCursorQueryHelper.getInt(columnIndex24)
        makeUpEntity.hot_sort = columnIndexCursorQueryHelper.getInt(columnIndex25)
        makeUpEntity.hot_time = columnIndexCursorQueryHelper.getInt(columnIndex26)
        makeUpEntity.list_best = columnIndexCursorQueryHelper.getInt(columnIndex27)
        makeUpEntity.list_best_time = columnIndexCursorQueryHelper.getInt(columnIndex28)
        makeUpEntity.list_display = columnIndexCursorQueryHelper.getInt(columnIndex29)
        makeUpEntity.list_display_time = columnIndexCursorQueryHelper.getInt(columnIndex30)
        makeUpEntity.list_featured_sort = columnIndexCursorQueryHelper.getInt(columnIndex31)
        makeUpEntity.mask = columnIndexCursorQueryHelper.getInt(columnIndex32)
        makeUpEntity.portrait = columnIndexCursorQueryHelper.getInt(columnIndex33)
        makeUpEntity.touch = columnIndexCursorQueryHelper.getInt(columnIndex34)
        makeUpEntity.list_recommend_sort = columnIndexCursorQueryHelper.getInt(columnIndex35)
        makeUpEntity.main_layer_count = columnIndexCursorQueryHelper.getInt(columnIndex36)
        makeUpEntity.old_id =
          if (columnIndexCursorQueryHelper.isNull(columnIndex37)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex37
          )
        makeUpEntity.overlay_mode = columnIndexCursorQueryHelper.getInt(columnIndex38)
        makeUpEntity.paid_type_sort = columnIndexCursorQueryHelper.getInt(columnIndex39)
        makeUpEntity.picture_editor = columnIndexCursorQueryHelper.getInt(columnIndex40)
        makeUpEntity.preview_img =
          if (columnIndexCursorQueryHelper.isNull(columnIndex41)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex41
          )
        makeUpEntity.preview_video =
          if (columnIndexCursorQueryHelper.isNull(columnIndex42)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex42
          )
        makeUpEntity.release_mode = columnIndexCursorQueryHelper.getInt(columnIndex43)
        makeUpEntity.scenes =
          if (columnIndexCursorQueryHelper.isNull(columnIndex44)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex44
          )
        // scenes_list holds a JSON list of strings. A stored ["a","b"] parses into a two-element
        // list, while NULL gives a null list rather than an empty one.
        val scenesListJson =
          if (columnIndexCursorQueryHelper.isNull(columnIndex45)) null else columnIndexCursorQueryHelper.getString(
            columnIndex45
          )
        // Same branch as for effect: NULL short-circuits to null, and stored text goes to the
        // parser.
        val scenesList: List<String>? = if (scenesListJson == null) {
          null
        } else {
          // The token supplies the list type that the parser uses. The cast only sets the static
          // type List<String>?.
          GsonUtils.fromJsonNoException(scenesListJson, StringListTypeToken().type) as List<String>?
        }
        makeUpEntity.scenes_list = scenesList
        makeUpEntity.sex = columnIndexCursorQueryHelper.getInt(columnIndex46)
        makeUpEntity.singer =
          if (columnIndexCursorQueryHelper.isNull(columnIndex47)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex47
          )
        makeUpEntity.start_point = columnIndexCursorQueryHelper.getInt(columnIndex48)
        makeUpEntity.sticker_type = columnIndexCursorQueryHelper.getInt(columnIndex49)
        makeUpEntity.tbg_type = columnIndexCursorQueryHelper.getInt(columnIndex50)
        makeUpEntity.transition_position = columnIndexCursorQueryHelper.getInt(columnIndex51)
        // upper_ids follows the same NULL-to-null rule and list parsing as scenes_list, with its
        // own token instance.
        val upperIdsJson =
          if (columnIndexCursorQueryHelper.isNull(columnIndex52)) null else columnIndexCursorQueryHelper.getString(
            columnIndex52
          )
        val upperIds: List<String>? = if (upperIdsJson == null) {
          null
        } else {
          GsonUtils.fromJsonNoException(upperIdsJson, StringListTypeToken().type) as List<String>?
        }
        makeUpEntity.upper_ids = upperIds
        makeUpEntity.use_scene = columnIndexCursorQueryHelper.getInt(columnIndex53)
        makeUpEntity.video_editor = columnIndexCursorQueryHelper.getInt(columnIndex54)
        // Unlike most text fields, groupId keeps SQL NULL as null instead of "".
        makeUpEntity.groupId =
          if (columnIndexCursorQueryHelper.isNull(columnIndex55)) null else columnIndexCursorQueryHelper.getString(
            columnIndex55
          )
        // name falls back to "" on NULL, so it is never null on a loaded entity.
        makeUpEntity.name =
          if (columnIndexCursorQueryHelper.isNull(columnIndex56)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex56
          )
        // newTime is read as a long, as id is. Every other numeric column here is read with
        // getInt.
        makeUpEntity.newTime = columnIndexCursorQueryHelper.getLong(columnIndex57)
        makeUpEntity.timeEnd = columnIndexCursorQueryHelper.getInt(columnIndex58)
        makeUpEntity.paidType = columnIndexCursorQueryHelper.getInt(columnIndex59)
        makeUpEntity.icon =
          if (columnIndexCursorQueryHelper.isNull(columnIndex60)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex60
          )
        makeUpEntity.sort = columnIndexCursorQueryHelper.getInt(columnIndex61)
        // duffleFile is the one JSON column read without an isNull branch. The column's string
        // goes directly to the parser, and the result is cast to a nullable DuffleFileEntity.
        makeUpEntity.duffleFile = GsonUtils.fromJsonNoException(
          columnIndexCursorQueryHelper.getString(
            columnIndex62
          ), DuffleFileEntityTypeToken().type
        ) as DuffleFileEntity?
        makeUpEntity.downloadType = columnIndexCursorQueryHelper.getInt(columnIndex63)
        makeUpEntity.local = columnIndexCursorQueryHelper.getInt(columnIndex64)
        makeUpEntity.show = columnIndexCursorQueryHelper.getInt(columnIndex65)
        makeUpEntity.assetId =
          if (columnIndexCursorQueryHelper.isNull(columnIndex66)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex66
          )
        makeUpEntity.hot = columnIndexCursorQueryHelper.getInt(columnIndex67)
        makeUpEntity.themeId =
          if (columnIndexCursorQueryHelper.isNull(columnIndex68)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex68
          )
        makeUpEntity.downloadState = columnIndexCursorQueryHelper.getInt(columnIndex69)
        // mId is the last of the 71 columns. The reads do not have to follow column order, because
        // each one uses its looked-up index.
        makeUpEntity.mId =
          if (columnIndexCursorQueryHelper.isNull(columnIndex70)) "" else columnIndexCursorQueryHelper.getString(
            columnIndex70
          )
        // Rows are appended in cursor order. The query built in MakeUpDaoImpl has no ORDER BY, so
        // that order is whatever SQLite returns.
        entities.add(makeUpEntity)
      }
      // The list is complete before the finally block closes the cursor.
      return entities
    } finally {
      // Closes the cursor on a normal return and on an exception, such as a failed cast during
      // parsing, so a failed run still frees it.
      columnIndexCursorQueryHelper.close()
    }
  }

  /**
   * Releases the pooled statement only when the garbage collector finalizes this callable, because
   * call may run many times for one Flow.
   */
  fun finalize() {
    statement.release()
  }
}
