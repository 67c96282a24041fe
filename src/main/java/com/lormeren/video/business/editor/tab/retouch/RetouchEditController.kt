package com.lormeren.video.business.editor.tab.retouch

import com.lormeren.video.R
import com.lormeren.video.business.autoretouch.RetouchEffect
import com.lormeren.video.business.autoretouch.RetouchEffectData
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.tab.BaseEditTab
import com.lormeren.video.mediakit.MediaKitEffect
import com.lormeren.video.utils.StackAction
import com.lormeren.video.utils.resString
import com.lormeren.video.utils.toastTopShort
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import tracking.AnalyticsContext
import analytics.getAnalytics

/**
 * Holds the retouch state for the editor tab. currentState is what was last applied, and history
 * backs undo and redo.
 */
class RetouchEditController(val videoStudioStateHolder: BaseEditStudioStateHolder) :
    BaseEditTab() {
    // Undo/Redo操作栈
    val history by lazy { StackAction<RetouchEffectData>() }
    val canUndoFlow: StateFlow<Boolean> = history.canUndoFlow
    val canRedoFlow: StateFlow<Boolean> = history.canRedoFlow

    // 当前选中的效果
    val selectedEffect = MutableStateFlow(RetouchEffect.AUTO_BEAUTY)

    // 一键美颜
    val autoBeautyState by lazy {
        // autoBeautyState is a preset that turns auto beauty on and sets smooth and slim
        // values, with dark circles and acne off (an effect is on when its value is above 0).
        RetouchEffectData(
            autoBeautyValue = 40,
            smoothValue = 70,
            slimValue = 50,
            darkCirclesValue = 0,
            acneOn = false
        )
    }

    // 默认状态
    val defaultState by lazy {
        RetouchEffectData(
            autoBeautyValue = 0,
            smoothValue = 0,
            slimValue = 0,
            darkCirclesValue = 0,
            acneOn = false
        )
    }

    // 当前有效状态
    val currentState = MutableStateFlow(defaultState)

    /**
     * This is the same flow object as currentState, not a copy, so both always hold the same
     * value.
     */
    val displayState = currentState

    // 标志位
    var pendingState: RetouchEffectData? = null
    var activated: Boolean = false
    var restored: Boolean = false

    /**
     * true previews the autoBeautyState preset without changing currentState. false re-applies
     * currentState.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            videoStudioStateHolder.applyRetouchEffect(autoBeautyState)
        } else {
            videoStudioStateHolder.applyRetouchEffect(currentState.value)
        }
    }

    /**
     * The tab's enabled flag follows undo availability, and visibleFlow below follows redo
     * availability.
     */
    override fun observeEnabled() = canUndoFlow

    override fun onEnter() {
        // Nothing is re-enabled until onReady has activated the controller or restored is set.
        if (activated || restored) {
            videoStudioStateHolder.enableMediaKitEffect(MediaKitEffect.RETOUCH)
            setEnabled(false)
        }
    }

    override fun observeVisible() = canRedoFlow

    /**
     * onExit performs a redo and release an undo. The old state is copied before the step so
     * diff compares against the prior values, and a null diff shows no toast. For ACNE, a value of
     * 1 shows the "on" text and anything else the "clear" text.
     */
    override fun onExit() {
        if (history.canRedo()) {
            val oldState = currentState.value.copy()
            history.redo()?.let { newState ->
                applyState(newState)
                videoStudioStateHolder.recordRetouchEffectData(newState)
                oldState.diff(newState)
            }?.apply {
                (
                    if (first == RetouchEffect.ACNE) "${
                        first.effectName.resString()
                    } : ${(if (second == 1) R.string.retouch_acne_on else R.string.retouch_celar).resString()}"
                    else
                        "${
                            first.effectName.resString()
                        } : $second"
                ).toastTopShort()
            }
        }
    }

    override fun release() {
        if (history.canUndo()) {
            val oldState = currentState.value.copy()
            history.undo()?.let { newState ->
                applyState(newState)
                videoStudioStateHolder.recordRetouchEffectData(newState)
                oldState.diff(newState)
            }?.apply {
                (
                    if (first == RetouchEffect.ACNE) "${
                        first.effectName.resString()
                    } : ${(if (second == 1) R.string.retouch_acne_on else R.string.retouch_celar).resString()}"
                    else
                        "${
                            first.effectName.resString()
                        } : $second"
                ).toastTopShort()
            }
        }
    }

    /**
     * A change made in the tab: the effect takes [value] at once. When the change ends ([commit]),
     * the history gets the state before the first change (once) and the new state, and the edit
     * is recorded, so undo steps back to where the change started.
     */
    fun updateEffectValue(effect: RetouchEffect, value: Int, commit: Boolean) {
        val before = currentState.value
        val newState = before.withValue(effect, value)
        applyState(newState)
        if (commit) {
            if (history.isUndoEmpty()) {
                history.perform(pendingCommitStart ?: before)
            }
            pendingCommitStart = null
            history.perform(newState)
            videoStudioStateHolder.recordRetouchEffectData(newState)
        } else if (pendingCommitStart == null) {
            pendingCommitStart = before
        }
    }

    /** The state when the change now under way started; null between changes. */
    private var pendingCommitStart: RetouchEffectData? = null

    /**
     * Updates the engine, then the flow. Nothing is pushed onto history here.
     */
    fun applyState(state: RetouchEffectData) {
        // 应用状态
        videoStudioStateHolder.applyRetouchEffect(state)
        currentState.value = state
    }

    /**
     * Each flag is 1 when its value is above 0, except acne, which uses acneOn. For example,
     * autoBeautyState gives "自动美颜:1;磨皮:1;瘦脸:1;祛痘:0;祛黑眼圈:0;".
     */
    fun buildSummary(): String {
        val state = displayState.value
        val hasAutoBeauty = state.autoBeautyValue > 0
        val hasSmooth = state.smoothValue > 0
        val hasSlim = state.slimValue > 0
        val hasAcne = state.acneOn
        val hasDarkCircles = state.darkCirclesValue > 0

        return buildString {
            append("自动美颜:${if (hasAutoBeauty) 1 else 0}")
            append(";磨皮:${if (hasSmooth) 1 else 0}")
            append(";瘦脸:${if (hasSlim) 1 else 0}")
            append(";祛痘:${if (hasAcne) 1 else 0}")
            append(";祛黑眼圈:${if (hasDarkCircles) 1 else 0}")
            append(";")
        }
    }

    fun hasEffects(): Boolean {
        // Before activation or restore, this reports no effects whatever the state holds.
        if (!activated && !restored) return false

        val state = displayState.value
        return state.autoBeautyValue > 0 ||
                state.smoothValue > 0 ||
                state.slimValue > 0 ||
                state.acneOn ||
                state.darkCirclesValue > 0
    }

    companion object {
        fun logEffectClick(effect: RetouchEffect) {
            // The when is exhaustive over RetouchEffect, so a new effect fails to compile until it
            // gets a label here.
            val func = when (effect) {
                RetouchEffect.AUTO_BEAUTY -> "一键美颜"
                RetouchEffect.SLIM -> "自动瘦脸"
                RetouchEffect.SMOOTH -> "自动磨皮"
                RetouchEffect.ACNE -> "自动祛痘"
                RetouchEffect.DARK_CIRCLES -> "自动祛黑眼圈"
            }
            getAnalytics().run {
                logEvent("videoedit_func_click") {
                    addStringParam("page_name", AnalyticsContext.pageName)
                    addStringParam("from", "视频编辑")
                    addStringParam("edit_func", func)
                }
            }
        }
    }
}
