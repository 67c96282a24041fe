/*
 * Sets download progress to 1 on every entry in any tag whose id matches the target, changing the
 * passed list in place.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.StickerPackTagEntity

internal fun markDownloadProgress(data: MutableList<StickerPackTagEntity>, target: StickerPackTagEntity.StickerInfoEntity): MutableList<StickerPackTagEntity> {
    data.forEach { tag ->
        tag.materialList.forEach { item ->
            if (item.mId == target.mId) item.downloadProgress = 1
        }
    }
    return data
}
