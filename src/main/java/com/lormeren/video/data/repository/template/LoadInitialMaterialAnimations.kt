/*
 * Holds a suspend entry point for loading initial data and a private Gson parser for lists of
 * material animation entities.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.MaterialAnimationEntity
import com.lormeren.video.utils.GsonUtils
import com.nordadex.kmp.duffle.MaterialType
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.onLoadInitialData() {
    val type = MaterialType.MAKE_UP
    throw NotImplementedError()
}

/**
 * The type token keeps the List element type, which erasure would otherwise drop, and the declared
 * result may be null.
 */
private fun parseMaterialAnimationList(json: String): List<MaterialAnimationEntity>? {
    return GsonUtils.fromJsonNoException(json, MaterialAnimationListTypeToken().type)
}
