/*
 * Defines a generic, Gson-mapped base for formula tag entities that takes part in
 * online-versus-local comparison through OnlineCompareEntity. The type parameter T is the concrete
 * subclass, so the comparison callbacks receive that same type, and R is the info entity type held
 * in materialList. Fields marked @Expose are read from JSON, and @SerializedName maps the
 * "is_"-prefixed keys. Sorting, local matching and removal all rest on sort, equals and a fixed
 * true.
 */
package com.lormeren.video.data.database.entity.formula

import com.lormeren.video.utils.isEqual
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.nordadex.uikit.rv.ex.OnlineCompareEntity

open class BaseFormulaTagEntity<T : BaseFormulaTagEntity<T, R>, R : BaseFormulaInfoEntity<R>>: BaseFormulaEntity(),
    OnlineCompareEntity<T> {

    @Expose
    @SerializedName("is_hot_sort")
    var hot_sort: Int = 0

    @Expose
    @SerializedName("is_list_best")
    var list_best: Int = 0

    @Expose
    @SerializedName("is_list_featured_sort")
    var list_featured_sort: Int = 0

    @Expose
    var paid_type_sort: Int = 0

    @Expose
    @SerializedName("is_list_display")
    var list_display: Int = 0

    @Expose
    @SerializedName("is_list_display_time")
    var list_display_time: Int = 0

    @Expose
    @SerializedName("is_list_best_time")
    var list_best_time: Int = 0

    @Expose
    var delete_after_offline: Int = 0

    @Expose
    var picture_editor: Int = 0

    @Expose
    var video_editor: Int = 0

    @Expose
    var copyright_owner: String = ""

    @Expose
    var cover_img: String = ""
    @Expose
    var preview_img: String = ""

    @Expose
    var bg_color: String = ""

    @Expose
    var color: String = ""

    @Expose
    var creator: String = ""

    @Expose
    var introductory_copy: String = ""

    @Expose
    var release_mode: Int = 0

    @Expose
    var scenes: String = ""

    @Expose
    var scenes_list: List<String> = emptyList()


    @Expose
    var display_img: String = ""

    @Expose
    var display_img_list: List<String> = emptyList()

    @Expose
    var old_id: String = ""

    @Expose
    var old_sku_id: String = ""

    @Expose
    var sticker_type: Int = 0

    var materialIds = mutableListOf<String>()


    /**
     * Not compared in equals, so two tags with different material lists can still be equal.
     */
    open var materialList = mutableListOf<R>()


    /**
     * Orders by sort; entities with the same sort value compare as 0.
     */
    override fun onSortCompare(nextEntity: T): Int {
        // Equal entities short-circuit to 0; otherwise, for example, sort 2 against 5 gives a
        // negative result.
        if (this == nextEntity) return 0
        return this.sort.compareTo(nextEntity.sort)
    }

    override fun isNeedRemove(): Boolean {
        // Every instance reports true, and subclasses may override this.
        return true
    }

    override fun onCompareLocal(localEntity: T): Boolean {
        // Matching needs full field equality, so a change in any compared field, such as
        // cover_img, counts as a mismatch.
        return this == localEntity
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Different concrete subclasses are never equal, even with identical field values.
        if (javaClass != other?.javaClass) return false
        // Compares the BaseFormulaEntity state first, before the fields below.
        if (!super.equals(other)) return false

        other as BaseFormulaTagEntity<*, *>

        if (bg_color != other.bg_color) return false
        if (color != other.color) return false
        if (copyright_owner != other.copyright_owner) return false
        if (cover_img != other.cover_img) return false
        if (creator != other.creator) return false
        if (delete_after_offline != other.delete_after_offline) return false
        if (display_img != other.display_img) return false
        if (!display_img_list.isEqual(other.display_img_list)) return false
        if (introductory_copy != other.introductory_copy) return false
        if (hot_sort != other.hot_sort) return false
        if (list_best != other.list_best) return false
        if (list_best_time != other.list_best_time) return false
        if (list_display != other.list_display) return false
        if (list_display_time != other.list_display_time) return false
        if (list_featured_sort != other.list_featured_sort) return false
        if (old_id != other.old_id) return false
        if (old_sku_id != other.old_sku_id) return false
        if (paid_type_sort != other.paid_type_sort) return false
        if (picture_editor != other.picture_editor) return false
        if (preview_img != other.preview_img) return false
        if (release_mode != other.release_mode) return false
        if (scenes != other.scenes) return false
        if (!scenes_list.isEqual(other.scenes_list)) return false
        if (sticker_type != other.sticker_type) return false
        if (video_editor != other.video_editor) return false
        // materialIds is compared, but materialList is not.
        if (!materialIds.isEqual(other.materialIds)) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes only mId, so tags with the same mId share a hash even when other fields differ.
        return mId.hashCode()
    }


}
