/*
 * Writes material, category and resume-task ids into URL navigation arguments, as the state
 * WhackyScreenStarter sets.
 */
package com.lormeren.video.business.whacky

import app.navigation.args.UrlArgsBuilder

class WhackyMaterialArguments(
    private val materialId: Long,
    private val categoryId: String,
    private val resumeTaskId: String
) : Function1<UrlArgsBuilder, Unit> {
    override fun invoke(args: UrlArgsBuilder) {
        // The effect id is always written as 0 on this path.
        args.putEncodedString("whacky_effect_id", 0L.toString())
        args.putEncodedString("whacky_material_id", materialId.toString())
        args.putEncodedString("whacky_category_id", categoryId)
        args.putEncodedString("whacky_resume_task_id", resumeTaskId)
    }
}
