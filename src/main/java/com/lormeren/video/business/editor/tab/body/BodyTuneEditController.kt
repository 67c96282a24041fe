/*
 * Holds the body-tune editing state: which part is selected, each part's strength and an undo
 * stack of part and strength snapshots. Slider input, part selection, detection results and undo
 * or redo all write currentParams, then push a snapshot to the studio holder through applyEffect.
 * Selection changes always update selectionStateFlow first, then derive selectedTuneFlow from it
 * and read strengthFlow from currentParams for that part. Undo and redo also record the snapshot
 * on the studio holder and show a toast with the part title and its strength.
 */
package com.lormeren.video.business.editor.tab.body

import analytics.getAnalytics
import com.lormeren.video.business.bodytune.BodyTuneActionData
import com.lormeren.video.business.bodytune.BodyTuneButtonAllProgress
import com.lormeren.video.business.bodytune.BodyTuneButtonAllType
import com.lormeren.video.business.bodytune.BodyTuneEffectData
import com.lormeren.video.business.bodytune.BodyTuneEnum
import com.lormeren.video.business.bodytune.BodyTuneType
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.tab.BaseEditTab
import com.lormeren.video.mediakit.MediaKitEffect
import com.lormeren.video.utils.StackAction
import com.lormeren.video.utils.resString
import com.lormeren.video.utils.toastTopShort
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BodyTuneEditController(
    val videoStudioStateHolder: BaseEditStudioStateHolder
) : BaseEditTab() {
    var effectActive = false
    var effectPending = false

    /**
     * canUndo reads this stack during construction, so the lazy stack is created together with the
     * controller.
     */
    val undoStack by lazy {
        StackAction<BodyTuneActionData>()
    }

    val canUndo = undoStack.canUndoFlow

    val canRedo = undoStack.canRedoFlow


    /**
     * The tab's enabled flow follows undo availability, and its visible flow follows redo
     * availability.
     */
    override fun observeEnabled() = canUndo

    override fun observeVisible() = canRedo

    /**
     * true pushes effect data with all seven values at zero, and false pushes the current
     * parameters.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            applyEffect(BodyTuneEffectData(0, 0, 0, 0, 0, 0, 0))
        } else {
            applyEffect(currentParams.toSnapshot())
        }
    }

    /**
     * If either flag is set, the body-tune effect is switched back on in the studio and
     * currentParams are reapplied through setEnabled(false).
     */
    override fun onEnter() {
        if (effectPending || effectActive) {
            videoStudioStateHolder.enableMediaKitEffect(MediaKitEffect.BODY_TUNE)
            setEnabled(false)
        }
    }

    /**
     * Steps forward one redo entry, restores its part and strengths, and records the new snapshot.
     * For example, a redo entry for Waist at 45 shows a toast with the Waist title and ": 45".
     */
    override fun onExit() {
        if (undoStack.canRedo()) {
            val redoAction = undoStack.redo()
            if (redoAction != null) {
                val redoBodyTune = redoAction.bodyTune
                restoreState(redoAction)
                videoStudioStateHolder.recordBodyTuneEffectData(currentParams.toSnapshot())
                (redoBodyTune.title.resString() + ": " + redoAction.allProgress.getProgress(redoBodyTune)).toastTopShort()
            }
        }
    }

    /**
     * Steps back one undo entry. If that leaves nothing more to undo, the entry is rebuilt with
     * the currently selected part, so that part drives both the selection and the toast.
     * ProgressHandler's first push is tagged Head.
     */
    override fun release() {
        if (undoStack.canUndo()) {
            val undoAction = undoStack.undo()
            if (undoAction != null) {
                val undoBodyTune = undoAction.bodyTune
                val action: BodyTuneActionData
                val progress: Int
                val title: Int
                if (!undoStack.canUndo()) {
                    action = BodyTuneActionData.withBodyTune(undoAction, selectionStateFlow.value.findSelectedEnum())
                    val resetBodyTune = action.bodyTune
                    restoreState(action)
                    title = resetBodyTune.title
                    progress = action.allProgress.getProgress(resetBodyTune)
                } else {
                    action = undoAction
                    restoreState(action)
                    title = undoBodyTune.title
                    progress = action.allProgress.getProgress(undoBodyTune)
                }
                videoStudioStateHolder.recordBodyTuneEffectData(currentParams.toSnapshot())
                (title.resString() + ": " + progress).toastTopShort()
            }
        }
    }


    val zeroParams by lazy {
        BodyTuneButtonAllProgress()
    }

    /** Clears the "not for this part" tip 1500 ms after it shows. */
    val tipsTimer: java.util.Timer by lazy { java.util.Timer() }

    val selectedTuneFlow = MutableStateFlow(BodyTuneEnum.Head)
    val selectedTune: StateFlow<BodyTuneEnum> = selectedTuneFlow

    val strengthFlow = MutableStateFlow(30)

    val strength: StateFlow<Int> = strengthFlow

    /**
     * 各部位的初始强度
     */
    val defaultParams = BodyTuneButtonAllProgress(30, 30, 30, 30, 0, 0, 30)

    /**
     * 当前实际执行特效的参数
     */
    var currentParams = defaultParams

    val selectionStateFlow = MutableStateFlow(
        BodyTuneButtonAllType(
            BodyTuneType.Select,
            BodyTuneType.Normal,
            BodyTuneType.Normal,
            BodyTuneType.Normal,
            BodyTuneType.Normal,
            BodyTuneType.Normal,
            BodyTuneType.Normal
        )
    )
    val selectionStateView: StateFlow<BodyTuneButtonAllType> = selectionStateFlow

    /**
     * The order matters. The selection is set first, so the strength is read from the new
     * parameters for the part that ends up selected. The snapshot is applied but not recorded;
     * callers record it themselves.
     */
    fun restoreState(action: BodyTuneActionData) {
        selectionStateFlow.value =
            selectionStateFlow.value.copyWithValue(action.bodyTune, BodyTuneType.Select)
        selectedTuneFlow.value = selectionStateFlow.value.findSelectedEnum()
        currentParams = action.allProgress
        strengthFlow.value = currentParams.getProgress(selectedTuneFlow.value)
        applyEffect(currentParams.toSnapshot())
    }

    var lastParams: BodyTuneButtonAllProgress? = null

    /**
     * Only forwards the data to the studio holder; it neither records it nor touches the undo
     * stack.
     */
    fun applyEffect(effectData: BodyTuneEffectData) {
        videoStudioStateHolder.applyBodyTuneEffect(effectData)
    }

    /**
     * Builds seven "label:flag" pairs joined by ';', where flag is 1 if that part's strength is
     * nonzero. Labels pair with flags by index, so both arrays must stay in the same order. For
     * example, with only head nonzero, the first pair ends in ":1" and the other six end in ":0".
     */
    fun describeEnabledParts(): String {
        val flags = arrayOf(
            currentParams.head != 0,
            currentParams.body != 0,
            currentParams.legLength != 0,
            currentParams.waist != 0,
            currentParams.shoulders != 0,
            currentParams.hips != 0,
            currentParams.legWidth != 0
        )
        val labels = arrayOf(
            "\u7f29\u5934", "\u7626\u8eab",
            "\u957f\u817f", "\u7ec6\u8170",
            "\u7f29\u80a9", "\u7fd8\u81c0", "\u7ea4\u817f"
        )
        val sb = StringBuilder()
        var i = 0
        while (i < flags.size) {
            // The separator goes before every pair except the first, so the string has no trailing
            // ';'.
            if (i > 0) sb.append(';')
            sb.append(labels[i]).append(':').append(if (flags[i]) 1 else 0)
            i++
        }
        return sb.toString()
    }

    fun resetPart(tune: BodyTuneEnum) {
        currentParams = currentParams.withProgress(tune, 0)
        applyEffect(currentParams.toSnapshot())
    }

    /**
     * strengthFlow follows the part that findSelectedEnum returns, which can differ from tune when
     * type is not Select. Only Select logs an analytics event.
     */
    fun selectPart(tune: BodyTuneEnum, type: BodyTuneType) {
        selectionStateFlow.value =
            selectionStateFlow.value.copyWithValue(tune, type)
        selectedTuneFlow.value = selectionStateFlow.value.findSelectedEnum()
        strengthFlow.value =
            currentParams.getProgress(selectedTuneFlow.value)
        if (type == BodyTuneType.Select) {
            trackBodyTuneSelection(tune)
        }
    }

    companion object {

        @JvmStatic
        fun trackBodyTuneSelection(bodyTune: BodyTuneEnum) {
            // This when covers every enum value with no else, so a new BodyTuneEnum value will not
            // compile until it gets a label here.
            val argValue = when (bodyTune) {
                BodyTuneEnum.Head -> "缩头"
                BodyTuneEnum.Body -> "瘦身"
                BodyTuneEnum.LegLength -> "长腿"
                BodyTuneEnum.Waist -> "细腰"
                BodyTuneEnum.Shoulders -> "缩肩"
                BodyTuneEnum.Hips -> "翘臀"
                BodyTuneEnum.LegWidth -> "纤腿"
            }
            getAnalytics().logEvent("videoedit_func_click", EditFuncLogger(argValue))
        }
    }
}
