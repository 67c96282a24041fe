/*
 * Holds one editor draft as mutable data classes: timestamps, naming and save state on the outer
 * class, source media details in MediaMsg, and the applied effect settings in Formula.
 */
package com.lormeren.video.data.database.entity.draft

import com.lormeren.video.business.autoretouch.RetouchEffectData
import com.lormeren.video.business.bodytune.BodyTuneEffectData
import com.lormeren.video.business.facetune.FacialEffectPart
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import draft.EditorDraft
import java.util.EnumMap

data class EditorDraftEntity(
    // 创建时间
    var createTime: Long,
    // 最后修改时间
    var modifiedTime: Long,
    // 是否被修改过
    var hasBeenModified: Boolean,
    // 草稿名
    var name: String,
    var mediaMsg: MediaMsg,
    // 草稿id
    var draftId: String,
    var parentId: String,
    // 数据
    var formula: Formula,
    // 保存路径
    var savePath: String?,
    // 是否已保存
    var isSaved: Boolean = false
) {

    /**
     * Only sourcePath is required; size, duration and dimensions stay 0 and the type stays VIDEO
     * until set.
     */
    data class MediaMsg(
        var sourcePath: String,
        var coverPath: String? = null,
        var fileSize: Long = 0L,
        var duration: Long = 0L,
        var width: Int = 0,
        var height: Int = 0,
        var mediaType: MediaType = MediaType.VIDEO,
        var entryFeatureId: String? = null
    )

    /**
     * Each part may be null; faceEffectMap holds one Int per facial part.
     */
    data class Formula(
        var bodyTuneEffectData: BodyTuneEffectData?,
        var retouchEffectData: RetouchEffectData?,
        var faceEffectMap: EnumMap<FacialEffectPart, Int>?,
        var makeUpRecord: EditorDraft.MakeupRecord?
    )
}
