/*
 * Copies one sticker's download progress and state onto every entry with a matching id across all
 * tags, changing the passed list in place and returning that same list.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.StickerPackTagEntity

internal fun copyDownloadState(latest: MutableList<StickerPackTagEntity>, target: StickerPackTagEntity.StickerInfoEntity): MutableList<StickerPackTagEntity> {
    latest.forEach { tag ->
        tag.materialList.forEach { item ->
            if (item.mId == target.mId) {
                item.downloadProgress = target.downloadProgress
                item.downloadState = target.downloadState
            }
        }
    }
    return latest
}
