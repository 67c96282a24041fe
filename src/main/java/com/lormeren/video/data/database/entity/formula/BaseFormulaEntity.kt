/*
 * Holds one serializable template record whose constructor fields map to JSON keys through Gson
 * annotations, and derives download and paid flags from those fields. Equality compares the
 * descriptive fields but ignores download state and progress, while the hash uses only the
 * template id, so a record keeps the same identity while it downloads.
 */
package com.lormeren.video.data.database.entity.formula

import com.lormeren.video.data.database.entity.DuffleFileEntity
import com.lormeren.video.utils.replaceVC2BV
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
open class BaseFormulaEntity @JvmOverloads constructor(
    //模板名称
    @Expose var name: String = "",
    //新上架标记
    @Expose @SerializedName("is_new") var new: Int = 0,
    //新标签过期时间
    @Expose @SerializedName("is_new_time") var newTime: Long = 0,
    //下架时间
    @Expose @SerializedName("ended_at") var timeEnd: Int = 0,
    //收费类型，0为免费
    @Expose @SerializedName("paid_type") var paidType: Int = 0,
    //模板图标
    @Expose var icon: String = "",
    //模板排序
    @Expose var sort: Int = 0,
    @Expose @SerializedName("file") var duffleFile: DuffleFileEntity? = null,
    @Expose @SerializedName("download_type") var downloadType: Int = 0,
    @Expose @SerializedName("isLocal") var local: Int = 0,
    //是否展示
    @Expose @SerializedName("isShow") var show: Int = 0,
    @Expose @SerializedName("asset_id") var assetId: String = "",
    //是否是热门模板
    @Expose @SerializedName("is_hot") var hot: Int = 0,
    //主题id
    var themeId:String = "",
    //下载状态，0：未下载、1：已下载
    @Expose @SerializedName("download_state") var downloadState: Int = 0,
) {

    //模板id
    @Expose @SerializedName("m_id") open var mId: String = ""
        get() = field.replaceVC2BV()

    /// 不参与equals和hash
    // 下载进度
    var downloadProgress: Int = 0

    val isDownloaded: Boolean
        get() = this.downloadState == 1

    /**
     * True only while state is 0 and progress is strictly between 0 and 100; progress 100 with
     * state 0 gives false.
     */
    val isDownloading: Boolean get() = this.downloadState == 0 && this.downloadProgress > 0 && this.downloadProgress < 100

    val isFree: Boolean get() = this.paidType == 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a subclass instance never equals a base instance.
        if (javaClass != other?.javaClass) return false

        other as BaseFormulaEntity

        // mId is compared through its getter, so the converted values are matched.
        return (this.name == other.name &&
                this.new == other.new &&
                this.newTime == other.newTime &&
                this.timeEnd == other.timeEnd &&
                this.paidType == other.paidType &&
                this.icon == other.icon &&
                this.sort == other.sort &&
                this.duffleFile == other.duffleFile &&
                this.mId == other.mId &&
                this.downloadType == other.downloadType &&
                this.local == other.local &&
                this.show == other.show &&
                this.assetId == other.assetId &&
                this.hot == other.hot &&
                this.themeId == other.themeId)
    }

    override fun hashCode(): Int {
        // Hashing only mId stays consistent with equals, which requires equal mId.
        return mId.hashCode()
    }
}
