package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.save.VideoExportSpec

/**
 * 保存中间结果对象集合。
 * 作用：在保存阶段传递中间结果对象。
 * 在 [RalmeVelSaveProcessor.plan] 中构造；在 [RalmeVelSaveProcessor.execute] 中读取使用。
 */
data class RalmeVelSavePlan(
    val sourcePath: String,
    val trimRange: RalmeVelSaveProcessor.TrimRange,
    val exportSpec: VideoExportSpec,
    val saveKey: SaveKeyCache.SaveKey,
)
