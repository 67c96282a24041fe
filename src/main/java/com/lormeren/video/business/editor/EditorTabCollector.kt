/*
 * Reacts to each emitted editor tab by committing pending Enhance results when Enhance is left,
 * recording the new tab in tabRef, and installing the matching edit controller on studioState.
 * tabRef carries the previous tab between emissions, so the exit check must read it before it is
 * overwritten. A null tab, and any tab other than the five page tabs listed, resets the trial-tip
 * fields, tips and body detection and clears the controller.
 */
package com.lormeren.video.business.editor

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * EditorTab 收集器
 * 负责处理 tab 切换时的各种逻辑
 */
class EditorTabCollector(
    private val tabRef: Ref.ObjectRef<EditorTab?>,
    private val screen: VideoStudioScreen
) : FlowCollector<EditorTab?> {

    override suspend fun emit(value: EditorTab?) {
        handleState(value)
    }

    private suspend fun handleState(tab: EditorTab?) {
        // Holds the tab left by the last emission, or the caller's initial value before the first
        // one.
        val oldTab = tabRef.element

        // 1. 统一处理“退出 Enhance”的逻辑
        if (oldTab is EditorTab.PageEditorTab.EnhanceTab && tab !is EditorTab.PageEditorTab.EnhanceTab) {
            // The commit is skipped while saving. For example, Enhance to Retouch commits when not
            // saving, while Enhance to Enhance never commits.
            if (!screen.studioState.isSaving()) {
                screen.studioState.commitEnhancedToTimeline()
            }
        }

        // 2. 更新引用
        tabRef.element = tab

        // 3. 根据 tab 的“类型”决定 editController
        when (tab) {
            is EditorTab.PageEditorTab.RetouchTab -> {
                screen.studioState.setEditController(screen.studioState.retouchEditController)
            }

            is EditorTab.PageEditorTab.FacialReshapeTab -> {
                screen.studioState.setEditController(screen.studioState.facialReshapeEditController)
            }

            is EditorTab.PageEditorTab.BodyTuneTab -> {
                screen.studioState.setEditController(screen.studioState.bodyTuneEditController)
            }

            is EditorTab.PageEditorTab.MakeupTab -> {
                screen.studioState.setEditController(screen.studioState.makeupEditController)
            }

            is EditorTab.PageEditorTab.EnhanceTab -> {
                val enhanceInputPath = screen.studioState.getEnhanceSourcePathOrNull()
                // With no source path, no original is registered, but the Enhance controller is
                // still installed and the compare state is restored.
                if (enhanceInputPath != null) {
                    screen.studioState.setEnhanceOriginalPath(enhanceInputPath)
                    screen.studioState.enhanceEditController.addOriginal(
                        enhanceInputPath
                    )
                }

                screen.studioState.setEditController(screen.studioState.enhanceEditController)
                screen.studioState.restoreEnhanceCompareIfNeeded()
            }

            else -> {
                (screen.enhanceState as FreeTrialTipsStateHolder).trialState.value = false
                (screen.enhanceState as FreeTrialTipsStateHolder).pageName = null
                (screen.enhanceState as FreeTrialTipsStateHolder).isTrialActive = false
                screen.studioState.setShowTips(null)
                // Body detection goes back to 0 whenever no page-tab controller is active.
                screen.studioState.setBodyDetectionValue(0f)
                screen.studioState.setEditController(null)
            }
        }
    }
}
