/*
 * Copies progress into the first entity that shares the mId, in place. Returns the same list,
 * which is unchanged if nothing matches.
 */
package com.lormeren.video.business.makeup

import com.lormeren.video.data.database.entity.MakeUpEntity

fun List<MakeUpEntity>.updateDownloadProgress(makeUpEntity: MakeUpEntity): List<MakeUpEntity> {
    firstOrNull { it.mId == makeUpEntity.mId }?.apply {
        downloadProgress = makeUpEntity.downloadProgress
    }
    return this
}
