/*
 * Reacts to each emitted editor tab by switching the studio's edit controller to match it. When
 * the previous tab was the enhance tab and the new one is not, it first commits enhanced edits to
 * the timeline unless a save is running. The shared ref keeps the previous tab between emissions.
 * Any other tab, including null, resets trial and tips state, zeroes body detection, clears the
 * controller and dismisses the tool panel.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.editor.EditorTab
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class EditorTabCollector(
    private val screen: RalmeVelEditScreen,
    private val currentTabRef: Ref.ObjectRef<EditorTab?>,
) : FlowCollector<EditorTab?> {
    override suspend fun emit(value: EditorTab?) {
        val tab = value
        // 离开 RalmeVelEnhanceTab 时，自动保存当前 edited
        if (currentTabRef.element is EditorTab.PageEditorTab.RalmeVelEnhanceTab) {
            if (tab !is EditorTab.PageEditorTab.RalmeVelEnhanceTab) {
                val holder = screen.studioStateHolder
                // The commit is skipped while a save is already in progress.
                if (!holder.isSaving()) holder.commitEnhancedToTimeline()
            }
        }
        currentTabRef.element = tab
        when (tab) {
            is EditorTab.PageEditorTab.RetouchTab -> {
                screen.studioStateHolder.setEditController(screen.studioStateHolder.retouchEditController)
            }
            is EditorTab.PageEditorTab.FacialReshapeTab -> {
                screen.studioStateHolder.setEditController(screen.studioStateHolder.facialReshapeEditController)
            }
            is EditorTab.PageEditorTab.BodyTuneTab -> {
                screen.studioStateHolder.setEditController(screen.studioStateHolder.bodyTuneEditController)
            }
            is EditorTab.PageEditorTab.MakeupTab -> {
                screen.studioStateHolder.setEditController(screen.studioStateHolder.makeupEditController)
            }
            is EditorTab.PageEditorTab.RalmeVelEnhanceTab -> {
                screen.studioStateHolder.setEditController(screen.studioStateHolder.enhanceEditController)
                screen.studioStateHolder.restoreEnhanceCompareIfNeeded()
            }
            else -> {
                // 切换到其它 tab 时重置 tips 状态并清除编辑控制器
                screen.deviceStateHolder.trialState.value = false
                val tipsHolder = screen.deviceStateHolder
                tipsHolder.pageName = null
                tipsHolder.isTrialActive = false
                screen.studioStateHolder.setShowTips(null)
                screen.studioStateHolder.setBodyDetectionValue(0f)
                // Passing null means no edit controller is active for non-editing tabs.
                screen.studioStateHolder.setEditController(null)
                screen.editStateHolder.dismissToolPanel()
            }
        }
    }
}
