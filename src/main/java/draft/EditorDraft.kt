/*
 * Holds one editable draft: its ids, source and cover paths, timing, size, media facts and the
 * optional body, retouch, face and makeup effect data. The secondary constructor builds a fresh
 * draft with parentId equal to draftId, no cover, MediaType.IMAGE, and no effect data; by default
 * it takes a new id from DraftIdGenerator and the current time. The five-argument copy builds a
 * new draft that carries over every property of the original. It rebuilds or copies each nested
 * effect object, so that the effect data fields of the two drafts hold different objects.
 */
package draft

import com.lormeren.video.business.autoretouch.RetouchEffectData
import com.lormeren.video.business.bodytune.BodyTuneEffectData
import com.lormeren.video.business.facetune.FacialEffectPart
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import java.util.EnumMap

/**
 * As a data class, equals and hashCode cover all 19 constructor properties, including the var
 * ones, so changing a field such as width after putting a draft in a hash set or map changes its
 * hash.
 */
data class EditorDraft constructor(
    /**
     * 草稿id，草稿记录的全局唯一标识符
     */
    val draftId: String,

    // 原始草稿id，默认和draftId是一样的
    val parentId: String,

    /**
     * 原始素材的本地路径，假设原始素材是图片，对应的是图片的本地路径，
     * 假设原始素材是视频，对应的是原始视频的本地路径
     */
    var sourcePath: String,

    /**
     * 封面路径
     */
    var coverPath: String?,

    /**
     * 创建该草稿记录的时间点（毫秒）
     */
    val createTime: Long,

    /**
     * 草稿修改时间
     */
    val modifiedTime: Long,

    // 草稿标题名字
    val title: String,

    // 草稿保存路径
    val savePath: String?,

    // 草稿文件大小，默认为0
    var fileSize: Long,

    // 草稿长度，默认为0
    var duration: Long,

    // 草稿宽度
    var width: Int,

    // 草稿高度
    var height: Int,

    var mediaType: MediaType,

    val isSaved: Boolean,

    // 身材的公式数值
    var bodyTuneEffectData: BodyTuneEffectData?,

    // 美肌的公式数值
    var retouchEffectData: RetouchEffectData?,

    //五官的公式数值
    var faceEffectMap: EnumMap<FacialEffectPart, Int>?,

    // 保存的美妆的记录信息
    var makeUpRecord: MakeupRecord?,

    // 记录入口的id
    val entryFeatureId: String? = null,

    ) {

    /**
     * Pairs a makeup id with an integer progress value; as a data class, two records are equal
     * when both fields match.
     */
    data class MakeupRecord(
        val mid: String,
        val progress: Int,
    )

    // 草稿记录id，全局唯一
    constructor(
        draftId: String = DraftIdGenerator.generateId(),
        // 原始素材的本地路径
        sourcePath: String,
        // 该条草稿的创建时间点
        createTime: Long = System.currentTimeMillis(),
        // 草稿的修改时间点
        modifiedTime: Long = createTime,
        // 草稿标题
        title: String,
        // 草稿保存路径
        savePath: String? = null,
        // 草稿文件大小
        fileSize: Long = 0,
        // 草稿长度
        duration: Long = 0,
        // 草稿宽度
        width: Int = 0,
        // 草稿高度
        height: Int = 0,
        // 是否已保存
        isSaved: Boolean = false,
        // 入口id
        entryFeatureId: String? = null,
    ) : this(
        draftId,
        draftId,
        sourcePath,
        null,
        createTime,
        modifiedTime,
        title,
        savePath,
        fileSize,
        duration,
        width,
        height,
        MediaType.IMAGE,
        isSaved,
        null,
        null,
        null,
        null,
        entryFeatureId
    )

    /**
     * Ids are remembered only in this in-memory set, so uniqueness holds within one process run
     * and the set is never cleared.
     */
    companion object DraftIdGenerator {
        private val usedDraftIds = HashSet<String>()

        /**
         * Returns an id not yet handed out by this generator and records it before returning.
         */
        fun generateId() : String {
            var id = "draft_" + System.currentTimeMillis()
            // A second call within the same millisecond collides with "draft_<millis>". In that
            // case the retry uses the millisecond value followed by a random number from 0 to
            // 9999, with no "draft_" prefix, until it finds an id not in the set.
            while (usedDraftIds.contains(id)) id =
                System.currentTimeMillis().toString() + (Math.random() * 10000).toInt()
            usedDraftIds.add(id)
            return id
        }
    }

    /**
     * Has a different parameter list from the generated data-class copy, so it overloads it rather
     * than replacing it. Only the ids, the times and the title can be changed here; every other
     * property is taken from this draft.
     */
    fun copy(
        draftId: String = this.draftId,
        parentId: String = this.parentId,
        createTime: Long = this.createTime,
        modifiedTime: Long = this.modifiedTime,
        title: String = this.title,
    ): EditorDraft {
        // Builds a new BodyTuneEffectData from the seven values of the existing one, so the new
        // draft gets its own object; it stays null when the source is null.
        val bodyTuneData = bodyTuneEffectData?.let {
            BodyTuneEffectData(
                it.headValue,
                it.bodyValue,
                it.legLengthValue,
                it.waistValue,
                it.shouldersValue,
                it.hipsValue,
                it.legWidthValue
            )
        }
        val thinFaceData = retouchEffectData?.copy()
        // EnumMap.clone gives a separate map with the same keys and values; since the values are
        // Ints, later puts on one map do not affect the other.
        val beautyFaceData = faceEffectMap?.clone()
        val makeupRecord = makeUpRecord?.copy()

        // Arguments follow the primary constructor's order, with the copied effect objects in
        // place of the originals.
        return EditorDraft(
            draftId,
            parentId,
            sourcePath,
            coverPath,
            createTime,
            modifiedTime,
            title,
            savePath,
            fileSize,
            duration,
            width,
            height,
            mediaType,
            isSaved,
            bodyTuneData,
            thinFaceData,
            beautyFaceData,
            makeupRecord,
            entryFeatureId,
        )
    }

    /**
     * Overrides the generated data-class string. The label reads EditorDraftBean rather than the
     * class name, and the string lists all 19 properties in constructor order.
     */
    override fun toString(): String {
        return "EditorDraftBean(" +
                "draftId=" + draftId +
                ", parentId=" + parentId +
                ", sourcePath=" + sourcePath +
                ", coverPath=" + coverPath +
                ", createTime=" + createTime +
                ", modifiedTime=" + modifiedTime +
                ", title=" + title +
                ", savePath=" + savePath +
                ", fileSize=" + fileSize +
                ", duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                ", mediaType=" + mediaType +
                ", isSaved=" + isSaved +
                ", bodyTuneEffectData=" + bodyTuneEffectData +
                ", retouchEffectData=" + retouchEffectData +
                ", faceEffectMap=" + faceEffectMap +
                ", makeUpRecord=" + makeUpRecord +
                ", entryFeatureId=" + entryFeatureId +
                ")"
    }
}
