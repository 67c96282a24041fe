/*
 * Copies both download progress and download state into the first entity that shares the mId, in
 * place. Returns the receiver list itself.
 */
package com.lormeren.video.business.makeup

import com.lormeren.video.data.database.entity.MakeUpEntity

fun List<MakeUpEntity>.updateDownloadProgressAndState(makeUpEntity: MakeUpEntity): List<MakeUpEntity> {
    firstOrNull { it.mId == makeUpEntity.mId }?.apply {
        downloadProgress = makeUpEntity.downloadProgress
        downloadState = makeUpEntity.downloadState
    }
    return this
}
