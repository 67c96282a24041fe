/*
 * Dispatches a selection by kind. With kind 0 it handles an edit-tool click on the edit screen:
 * Enhance may first go through the enhance-trim gate, and every other path marks the tool on the
 * edit state holder and opens the matching tab on the page state holder. Any other kind treats the
 * payload as a media path and appends one JSON object for it to the given array.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.editor.EditorTab.PageEditorTab
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import kotlinx.serialization.json.JsonArrayBuilder
import com.lormeren.video.data.datasource.api.enhance.repair.MediaDataRequest
import jsonbuilder.JsonBuilders

/** Opens the tab or the enhance-trim gate for a selected edit tool, or adds a request for a path to a JSON array. */
internal class RalmeVelActionHandler(
    private val payload: Any?, private val kind: Int
) : (Any?) -> Unit {
    /**
     * kind decides the casts. 0 expects a RalmeVelEditScreen payload and an EditTool. Any other
     * kind expects a path String and a JsonArrayBuilder. A mismatch throws ClassCastException.
     */
    override fun invoke(selected: Any?) {
        when (kind) {
            0 -> {
                val s = payload as RalmeVelEditScreen
                val tool = selected as RalmeVelEditStateHolder.EditTool
                // Enhance is handled apart because it may open the trim panel instead of its tab.
                if (tool == RalmeVelEditStateHolder.EditTool.Enhance) {
                    // The span is trim end minus trim start from the current UI state, floored at
                    // 0, so start 5000 and end 3000 give 0 rather than -2000.
                    val durationMs =
                        (s.editStateHolder.uiState.value.let { it.trimEndMs - it.trimStartMs })
                            .coerceAtLeast(0L)
                    val studio = s.studioStateHolder
                    // When the gate applies, only the UltraHD trim panel opens, and no tool or tab
                    // changes until later.
                    if (studio.shouldShowEnhanceTrim(s.subscriptionStateHolder.isSubscriber.value, durationMs)) {
                        studio.showEnhanceTrimFor(EnhanceType.UltraHD, durationMs)
                    } else {
                        s.editStateHolder.onToolClick(RalmeVelEditStateHolder.EditTool.Enhance)
                        s.pageStateHolder.openEditTab(PageEditorTab.RalmeVelEnhanceTab)
                    }
                } else {
                    s.editStateHolder.onToolClick(tool)
                    s.pageStateHolder.openEditTab(
                        when (tool) {
                            RalmeVelEditStateHolder.EditTool.Enhance -> PageEditorTab.RalmeVelEnhanceTab
                            RalmeVelEditStateHolder.EditTool.Retouch -> PageEditorTab.RetouchTab
                            RalmeVelEditStateHolder.EditTool.FaceReshape -> PageEditorTab.FacialReshapeTab
                            RalmeVelEditStateHolder.EditTool.BodyTune -> PageEditorTab.BodyTuneTab
                            RalmeVelEditStateHolder.EditTool.Makeup -> PageEditorTab.MakeupTab
                        }
                    )
                }
            }

            else -> {
                val path = payload as String
                // MediaDataRequest(path, 0) fills the new object that addJsonObject appends to the
                // array.
                JsonBuilders.addJsonObject(selected as JsonArrayBuilder) { MediaDataRequest(path, 0).invoke(it) }
            }
        }
    }
}
