/*
 * Writes effect id, material id and category id into URL navigation arguments, as the state
 * WhackyTimedScreenStarter sets before running its block.
 */
package com.lormeren.video.business.whacky

import app.navigation.args.UrlArgsBuilder

class WhackyEffectArguments(
    private val effectId: Long,
    private val materialId: Long,
    private val categoryId: String?
) : Function1<UrlArgsBuilder, Unit> {
    override fun invoke(targetData: UrlArgsBuilder) {
        targetData.putEncodedString("whacky_effect_id", effectId.toString())
        targetData.putEncodedString("whacky_material_id", materialId.toString())
        // categoryId may be null and is passed on unchanged.
        targetData.putEncodedString("whacky_category_id", categoryId)
    }
}
