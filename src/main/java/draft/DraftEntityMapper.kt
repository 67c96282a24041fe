package draft

import com.lormeren.video.data.database.entity.draft.EditorDraftEntity

/**
 * EditorDraft转换为EditorDraftEntity
 */
fun EditorDraft.toEntity(): EditorDraftEntity = EditorDraftEntity(
    createTime = createTime,
    modifiedTime = modifiedTime,
    hasBeenModified = true,
    name = title,
    mediaMsg = EditorDraftEntity.MediaMsg(
        sourcePath, coverPath, fileSize, duration, width, height, mediaType, entryFeatureId
    ),
    draftId = draftId,
    parentId = parentId,
    formula = EditorDraftEntity.Formula(
        bodyTuneEffectData = bodyTuneEffectData,
        retouchEffectData = retouchEffectData,
        faceEffectMap = faceEffectMap,
        makeUpRecord = makeUpRecord,
    ),
    savePath = savePath,
    isSaved = isSaved
)
