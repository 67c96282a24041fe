/*
 * Collects a boolean flow for the editor screen: each true value applies the draft, waits, then
 * opens a tab picked from the screen's feature id; false values do nothing.
 */
package com.lormeren.video.business.editor

import app.analytics2.getAnalytics
import com.lormeren.video.business.enhance.guide.EnhanceType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * On `true`, reports the editor entry once, applies the draft and then opens the tab
 * of the feature the editor was entered with.
 */
internal class VideoStudioScreenOnCreateCollector(
    private val handled: Ref.BooleanRef,
    private val screen: VideoStudioScreen
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) return
        // The flag lives in a shared Ref.BooleanRef, so entry setup and the analytics event happen
        // once even if true is emitted again.
        if (!handled.element) {
            handled.element = true
            screen.studioState.dayuFrom = screen.dayuFrom
            // An explicit feature id wins, else the draft's entry feature id is used.
            screen.studioState.dayuFeatureId = screen.featureId ?: screen.studioState.getDraftEntryFeatureId()
            screen.studioState.dayuIconNameOverride = screen.dayuIconName
            screen.studioState.dayuMemeId = screen.dayuMemeId

            getAnalytics().logEvent(
                "edit_enter",
                LogEventOrSetFlagLambda(screen, 0)
            )
        }
        screen.studioState.applyDraft()
        // Pauses 200 ms between applying the draft and opening a tab.
        delay(200)

        // Only screen.featureId drives the tab choice, not the draft fallback above; unrecognised
        // ids open nothing, and f_ultra_hd maps to UltraHD through the else branch.
        screen.featureId?.let { fid ->
            when (fid) {
                "f_ultra_hd", "f_hd", "f_portrait_enhance" ->
                    screen.openEnhanceTab(
                        when (screen.featureId) {
                            "f_hd" -> EnhanceType.HD
                            "f_portrait_enhance" -> EnhanceType.Portrait
                            else -> EnhanceType.UltraHD
                        },
                        true
                    )
                "t_retouch" ->
                    screen.pageStateHolder.openEditTab(EditorTab.PageEditorTab.RetouchTab)
                "f_facial_reshape" ->
                    screen.pageStateHolder.openEditTab(EditorTab.PageEditorTab.FacialReshapeTab)
                "f_body_tune" ->
                    screen.pageStateHolder.openEditTab(EditorTab.PageEditorTab.BodyTuneTab)
                "t_makeup" ->
                    screen.pageStateHolder.openEditTab(EditorTab.PageEditorTab.MakeupTab)
            }
        }
    }
}
