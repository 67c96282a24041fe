/*
 * Handles a format picked for an eraser project: it first dismisses the eraser format save step on
 * the holder, then saves the item through the fragment with the chosen SelectFormatState.
 */
package com.lormeren.video.business.home

import androidx.fragment.app.Fragment
import com.lormeren.video.business.save.SelectFormatState

class EraserFormatSaveHandler(
    val holder: HomeProjectStateHolder,
    val item: HomeProjectItemData,
    val fragment: Fragment
) : Function1<SelectFormatState, Unit> {
    override fun invoke(p1: SelectFormatState) {
        holder.dismissEraserFormatSave()
        holder.saveEraserProjectWithFormat(fragment, item, p1)
    }
}
