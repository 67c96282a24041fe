/*
 * Parses a JSON array of formula tags into a list through Gson, using the list type token so each
 * element becomes a tag entity.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.FormulaTagEntity
import com.lormeren.video.utils.GsonUtils
import com.nordadex.kmp.duffle.MaterialType
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.loadInitialData() {
    val formulaData = MaterialType.MAKE_UP
}

private fun parseFormulaTags(json: String): List<FormulaTagEntity>? {
    // The result type is nullable, so callers must handle a null list instead of catching a parse
    // exception.
    return (GsonUtils.fromJsonNoException<List<FormulaTagEntity>>(
        json, FormulaTagListTypeToken().type
    ))
}
