/*
 * Holds the descriptive and display fields of a formula item as Gson-mapped properties on top of
 * BaseFormulaEntity, and implements the OnlineCompareEntity callbacks that match an online copy
 * against a local one. The self-referential type parameter T lets onCompareLocal and onSortCompare
 * take the concrete subclass directly. onCompareLocal copies downloadState from the local entity
 * when the file urls match, then defers to equals, which compares the properties field by field,
 * including several inherited ones. onSortCompare orders entities by sort. Two analytics id
 * strings are built from mId and groupId.
 */
package com.lormeren.video.data.database.entity.formula

import com.lormeren.video.utils.isEqual
import com.lormeren.video.utils.trimBV
import com.lormeren.video.utils.trimMixBV
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.nordadex.uikit.rv.ex.OnlineCompareEntity

/**
 * T must be the subclass itself, as in class X : BaseFormulaInfoEntity<X>, so that the comparison
 * callbacks receive X rather than the base type.
 */
open class BaseFormulaInfoEntity<T : BaseFormulaInfoEntity<T>> : BaseFormulaEntity() , OnlineCompareEntity<T> {

    @Expose
    var use_scene = 0

    @Expose
    var release_mode = 0

    @Expose
    var asset_url = ""

    @Expose
    var paid_type_sort = 0

    @Expose
    var list_recommend_sort = 0

    @Expose
    var sex = 0

    @Expose
    var bg_color_model = 0

    @Expose
    var picture_editor = 0

    @Expose
    var video_editor = 0

    @Expose
    var create_at = 0

    @Expose
    var tbg_type = 0

    @Expose
    var client_show = 0

    @Expose
    var delete_after_offline = 0

    @Expose
    @SerializedName("is_color_switch")
    var color_switch = 0

    @Expose
    @SerializedName("is_list_display")
    var list_display = 0

    @Expose
    var group_type = 0

    @Expose
    var sticker_type = 0

    @Expose
    var effect: Effect? = null

    @Expose
    var singer = ""

    @Expose
    var creator = ""

    @Expose
    var copyright_owner = ""

    @Expose
    @SerializedName("is_gl3")
    var gl3 = 0

    @Expose
    var old_id = ""

    @Expose
    @SerializedName("is_list_best")
    var list_best = 0

    @Expose
    @SerializedName("is_touch")
    var touch = 0

    @Expose
    var dependent = 0

    @Expose
    var client_material_pay = 0

    @Expose
    @SerializedName("is_list_display_time")
    var list_display_time = 0

    @Expose
    @SerializedName("is_hot_sort")
    var hot_sort = 0

    @Expose
    @SerializedName("is_hot_time")
    var hot_time = 0

    @Expose
    @SerializedName("is_list_best_time")
    var list_best_time = 0

    @Expose
    var asset_version = ""

    @Expose
    @SerializedName("is_list_featured_sort")
    var list_featured_sort = 0

    @Expose
    @SerializedName("is_portrait")
    var portrait = 0

    @Expose
    @SerializedName("is_mask")
    var mask = 0

    @Expose
    var img_ratio = ""

    @Expose
    var color = ""

    @Expose
    var bg_color = ""

    @Expose
    var cover_img = ""

    @Expose
    var cover_video = ""

    @Expose
    var preview_img = ""

    @Expose
    var preview_video = ""

    @Expose
    var icon_ratio = ""

    @Expose
    var icon_proportion = ""

    @Expose
    var overlay_mode = 0

    @Expose
    var start_point = 0

    @Expose
    var alpha = 0

    @Expose
    var main_layer_count = 0

    @Expose
    var duration = 0

    @Expose
    var animation_type = 0

    /**
     * Declared nullable although it starts empty, because a JSON null can replace the default.
     * equals handles the null case before calling isEqual.
     */
    @Expose
    var upper_ids: List<String>? = emptyList<String>()

    @Expose
    var transition_position = 0

    @Expose
    var scenes = ""

    @Expose
    var scenes_list: List<String>? = emptyList<String>()

    /**
     * Feeds both analytics ids, where null and empty are treated alike.
     */
    @Expose
    var groupId: String? = null

    open val analyticsId: String
        get() {
            // With mId "a" and groupId null or "", the result is trimBV of "a" followed by
            // "+blank+blank". With groupId "g" it is trimBV of "a", then "+blank+", then trimBV of
            // "g".
            return "${mId.trimBV()}+blank+${groupId?.takeIf { it.isNotEmpty() }?.trimBV() ?: "blank"}"
        }

    open fun getMixAnalyticsId(): String {
        // Unlike analyticsId, no placeholder is used. A null or empty groupId leaves only
        // trimMixBV of mId; otherwise a "|" separator and the trimmed groupId are appended.
        return "${mId.trimMixBV()}${if (groupId.isNullOrEmpty()) "" else "|${groupId?.trimMixBV()}"}"
    }

    override fun hashCode(): Int {
        // Uses only mId, so entities that differ in other fields can still share a hash value, and
        // equals decides the rest.
        return mId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means two different subclasses never compare equal, even with
        // identical fields.
        if (javaClass != other?.javaClass) return false
        // Inherited state is checked by BaseFormulaEntity.equals first, and a false there
        // short-circuits all the field checks below.
        if (!super.equals(other)) return false

        other as BaseFormulaInfoEntity<*>

        // duffleFile, icon, name and sort are inherited members that are compared here as well. A
        // new property affects equals, and through it onCompareLocal and onSortCompare, only if it
        // is added to this chain.
        if (duffleFile != other.duffleFile) return false
        if (use_scene != other.use_scene) return false
        if (release_mode != other.release_mode) return false
        if (asset_url != other.asset_url) return false
        if (paid_type_sort != other.paid_type_sort) return false
        if (list_recommend_sort != other.list_recommend_sort) return false
        if (sex != other.sex) return false
        if (bg_color_model != other.bg_color_model) return false
        if (picture_editor != other.picture_editor) return false
        if (video_editor != other.video_editor) return false
        if (create_at != other.create_at) return false
        if (tbg_type != other.tbg_type) return false
        if (client_show != other.client_show) return false
        if (delete_after_offline != other.delete_after_offline) return false
        if (color_switch != other.color_switch) return false
        if (list_display != other.list_display) return false
        if (group_type != other.group_type) return false
        if (sticker_type != other.sticker_type) return false
        if (effect != other.effect) return false
        if (singer != other.singer) return false
        if (creator != other.creator) return false
        if (copyright_owner != other.copyright_owner) return false
        if (gl3 != other.gl3) return false
        if (old_id != other.old_id) return false
        if (list_best != other.list_best) return false
        if (touch != other.touch) return false
        if (dependent != other.dependent) return false
        if (client_material_pay != other.client_material_pay) return false
        if (list_display_time != other.list_display_time) return false
        if (list_best_time != other.list_best_time) return false
        if (hot_sort != other.hot_sort) return false
        if (hot_time != other.hot_time) return false
        if (asset_version != other.asset_version) return false
        if (list_featured_sort != other.list_featured_sort) return false
        if (portrait != other.portrait) return false
        if (mask != other.mask) return false
        if (img_ratio != other.img_ratio) return false
        if (color != other.color) return false
        if (bg_color != other.bg_color) return false
        if (cover_img != other.cover_img) return false
        if (cover_video != other.cover_video) return false
        if (preview_img != other.preview_img) return false
        if (preview_video != other.preview_video) return false
        if (icon != other.icon) return false
        if (icon_ratio != other.icon_ratio) return false
        if (icon_proportion != other.icon_proportion) return false
        if (overlay_mode != other.overlay_mode) return false
        if (start_point != other.start_point) return false
        if (alpha != other.alpha) return false
        if (main_layer_count != other.main_layer_count) return false
        if (name != other.name) return false
        if (duration != other.duration) return false
        if (animation_type != other.animation_type) return false
        // The lists are compared through isEqual, not ==. Two null lists count as equal; otherwise
        // the call must return exactly true for the check to pass.
        if ((upper_ids != null || other.upper_ids != null) && upper_ids?.isEqual(other.upper_ids) != true) return false
        if (transition_position != other.transition_position) return false
        if (scenes != other.scenes) return false
        if ((scenes_list != null || other.scenes_list != null) && scenes_list?.isEqual(other.scenes_list) != true) return false
        if (sort != other.sort) return false

        return true
    }

    /**
     * Returns true for every instance. Subclasses can still override it, because override members
     * stay open in an open class.
     */
    override fun isNeedRemove(): Boolean {
        return true
    }

    override fun onCompareLocal(localEntity: T): Boolean {
        // Same file url: carry over the local download state
        if (duffleFile?.url == localEntity.duffleFile?.url) {
            // The copy happens before equals runs and regardless of its result, so an entity
            // reported as changed still keeps the local download state. Two null urls, including
            // both duffleFile values being null, also count as a match.
            downloadState = localEntity.downloadState
        }
        // The result is the full field-by-field equality, so true means the online copy matches
        // the local one after the download state has been carried over.
        return equals(localEntity)
    }

    override fun onSortCompare(nextEntity: T): Int {
        // Returns 0 when equals holds or the sort values tie. Otherwise the order is ascending by sort.
        return if (this == nextEntity) {
            0
        } else {
            // Example: sort 3 against 5 gives -1, and 5 against 3 gives 1.
            if (sort < nextEntity.sort) {
                -1
            } else if (sort > nextEntity.sort) {
                1
            } else {
                // A tied sort with unequal entities yields 0, whichever entity is the receiver.
                0
            }
        }
    }

}
