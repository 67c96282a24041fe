package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.FormulaTagEntity

// Fills each tag's material list with the materials whose ids the tag lists, in the tag's order.
private suspend fun mergeFormulaData(
    tags: List<FormulaTagEntity>,
    allMaterials: List<FormulaTagEntity.FormulaInfoEntity>
): List<FormulaTagEntity> {
    // Mutates the tags in place; ids with no matching material are dropped, and a repeated mId
    // resolves to the first material found.
    tags.forEach { tag ->
        tag.materialList = tag.materialIds.mapNotNull { id -> allMaterials.find { it.mId == id } }.toMutableList()
    }
    return tags
}
