/*
 * Fills each tag's material list from a flat sticker pool, keeping the order of the tag's own id
 * list.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.StickerPackTagEntity

internal fun attachMaterialList(data: MutableList<StickerPackTagEntity>, all: MutableList<StickerPackTagEntity.StickerInfoEntity>): MutableList<StickerPackTagEntity> {
    for (tag in data) {
        val ordered = mutableListOf<StickerPackTagEntity.StickerInfoEntity>()
        tag.materialIds.forEach { id ->
            val found = all.firstOrNull { id == it.mId }
            if (found != null) {
                ordered.add(found)
            }
        }
        tag.materialList = ordered
    }
    return data
}
