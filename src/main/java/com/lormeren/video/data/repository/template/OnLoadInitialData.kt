/*
 * Declares a suspending repository extension and a helper that reads sticker pack tags from JSON.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.StickerPackTagEntity
import com.lormeren.video.utils.GsonUtils
import com.nordadex.kmp.duffle.MaterialType

internal suspend fun StickerRepository.onLoadInitialData() {
    val type = MaterialType.MAKE_UP
}

private fun parseStickerPackTags(json: String): List<StickerPackTagEntity>? {
    // The TypeToken subclass keeps the generic list type available to Gson at runtime.
    val typeToken = StickerPackTagListType()
    return GsonUtils.fromJsonNoException(json, typeToken.type)
}
