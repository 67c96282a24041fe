/*
 * Starts a download of one formula's file into the common cache, unless it is already downloading
 * or already downloaded with its file present.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.FormulaTagEntity
import com.lormeren.video.utils.PathUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.selectOneFormula(formulaEntity: FormulaTagEntity.FormulaInfoEntity) {
    // The file sits under the group_template cache folder, in a subfolder named by the formula id.
    val filePath = PathUtils.getCommonCachePath(
        "group_template",
        "${
            formulaEntity.mId
        }/${formulaEntity.buildDownloadFileName(true)}"
    )
    val file = File(filePath)
    // Returning here stops a second request while one is already running.
    if (formulaEntity.isDownloading) {
        return
    }
    if (formulaEntity.isDownloaded && file.exists()) {

    } else {
        // Completion writes progress 100 and state 1 directly onto the entity.
        formulaEntity.requestDownload(
            filePath,
            onResponse = {
            },
            onFinish = {
                formulaEntity.downloadProgress = 100
                formulaEntity.downloadState = 1
            },
            onError = { _, _ ->
            })
    }
}
