/*
 * Holds the face-reshape editing state: one selected-part flow per facial area, the slider value
 * of the active part, a live map of values per part, and an undo/redo history of
 * FacialEffectActionData. A click sets the area and part flows, and then syncCurrentValue copies
 * that part's value into currentValueFlow. applyHistoryItem restores a whole history entry into
 * the live map and the studio. onExit steps forward and release steps back through the history,
 * and each toasts the resulting value. applyValuesToStudio pushes either zeros or the live values
 * to the studio state holder.
 */
package com.lormeren.video.business.editor.tab.facial

import analytics.getAnalytics
import app.theme.DefaultStateSupplier
import app.theme.InitialStateSupplier
import com.lormeren.video.business.autoretouch.AutoRetouchListProvider
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.tab.BaseEditTab
import com.lormeren.video.business.facetune.FacialArea
import com.lormeren.video.business.facetune.FacialEffectActionData
import com.lormeren.video.business.facetune.FacialEffectPart
import com.lormeren.video.mediakit.MediaKitEffect
import com.lormeren.video.utils.StackAction
import com.lormeren.video.utils.resString
import com.lormeren.video.utils.toastTopShort
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.EnumMap

class FacialReshapeEditController(
    val videoStudioStateHolder: BaseEditStudioStateHolder
) : BaseEditTab() {
    /**
     * FaceTunePage.onReset fills this copy of the part values, and onPageShown consumes it and
     * sets it back to null.
     */
    var facialEffectSnapshot: EnumMap<FacialEffectPart, Int>? = null
    /**
     * ReadyStateCollector sets this once the studio reports its initial load; onEnter does nothing
     * while both this and hasExportEvent are false.
     */
    var prepared = false
    var hasExportEvent = false

    // 历史记录
    private val historyLazy = lazy(StackActionFactory())

    // 区域
    private val areasLazy = lazy(AutoRetouchListProvider(1))

    private val initialStateLazy = lazy(InitialStateSupplier(2))

    // 当前各部位的数值
    private val _snapshotMapLazy = lazy(DefaultStateSupplier(2))

    /**
     * This reads the history during construction, so historyLazy must stay declared above it;
     * otherwise the lazy field is still null here.
     */
    private val _canUndoFlow = getHistory().canUndoFlow
    val canUndoFlow get() = _canUndoFlow

    private val _canRedoFlow = getHistory().canRedoFlow
    val canRedoFlow get() = _canRedoFlow

    // 活动区域变化（脸部、眼睛等）
    val facialAreaFlow =
        MutableStateFlow(FacialArea.FACE)
    val facialArea: StateFlow<FacialArea> = facialAreaFlow

    // 脸型-小脸
    val faceSlimFlow =
        MutableStateFlow(FacialEffectPart.FACE_SLIM)
    val faceSlim: StateFlow<FacialEffectPart> = faceSlimFlow

    /**
     * This is a getter because the flows it returns are declared below it. Each read picks the
     * flow for the current area, so set facialAreaFlow first; writing activeFlow.value stores the
     * part in that area's own flow.
     */
    val activeFlow get() = when (facialAreaFlow.value) {
        FacialArea.FACE -> faceSlimFlow
        FacialArea.EYES -> eyesSizeFlow
        FacialArea.NOSE -> noseSizeFlow
        FacialArea.EYE_BROWS -> browsHeightFlow
        FacialArea.LIPS -> lipsSizeFlow
    }

    // 眼睛-眼睛大小
    val eyesSizeFlow =
        MutableStateFlow(FacialEffectPart.EYES_SIZE)
    val eyesSize: StateFlow<FacialEffectPart> = eyesSizeFlow

    // 鼻子-鼻子大小
    val noseSizeFlow =
        MutableStateFlow(FacialEffectPart.NOSE_SIZE)
    val noseSize: StateFlow<FacialEffectPart> = noseSizeFlow

    // 眉毛-眉毛高度
    val browsHeightFlow =
        MutableStateFlow(FacialEffectPart.BROWS_HEIGHT)
    val browsHeight: StateFlow<FacialEffectPart> = browsHeightFlow

    // 嘴巴-嘴巴大小
    val lipsSizeFlow =
        MutableStateFlow(FacialEffectPart.LIPS_SIZE)
    val lipsSize: StateFlow<FacialEffectPart> = lipsSizeFlow

    /**
     * Holds the slider value of the active part; syncCurrentValue and applyHistoryItem update it.
     */
    val currentValueFlow =
        MutableStateFlow(0)
    val currentValue: StateFlow<Int> = currentValueFlow

    /**
     * In compare mode every part is zeroed in the studio; leaving it restores the live values.
     */
    override fun setEnabled(isComparing: Boolean) {
        applyValuesToStudio(isComparing)
    }

    override fun observeEnabled() = canUndoFlow

    /**
     * Neither the effect nor the values are pushed before the studio is prepared, unless
     * hasExportEvent is set.
     */
    override fun onEnter() {
        if (!prepared && !hasExportEvent) {
            return
        }
        videoStudioStateHolder.enableMediaKitEffect(MediaKitEffect.FACE_TUNE)
        applyValuesToStudio(false)
    }

    override fun observeVisible() = canRedoFlow

    /**
     * When a forward step exists, applies that entry, records the live map with the studio, and
     * toasts the part name with its value.
     */
    override fun onExit() {
        val history = getHistory()
        if (history.canRedo()) {
            val lastData = history.redo()
            var text: String
            if (lastData != null) {
                val part = lastData.part
                applyHistoryItem(lastData)
                val holder = videoStudioStateHolder
                val snapshot = getSnapshotMap()
                holder.recordFacialEffectData(snapshot)
                text = part.nameId.resString()
                "$text : ${lastData.effectData.valueFor(part)}".toastTopShort()
            }
        }
    }

    /**
     * Steps back one entry. If that leaves nothing more to undo, the entry is reapplied under the
     * currently selected area and part, read before the apply, and the toast names that part. For
     * example, with a single undoable step, undo returns it, canUndo turns false, and the copy
     * takes the current area and part.
     */
    override fun release() {
        val history = getHistory()
        if (history.canUndo()) {
            val lastData = history.undo()
            if (lastData != null) {
                val part = lastData.part
                val nameId: Int
                val value: Int
                if (!history.canUndo()) {
                    val undoAction = lastData.copy(
                        area = facialAreaFlow.value,
                        part = activeFlow.value
                    )
                    val undoPart = undoAction.part
                    applyHistoryItem(undoAction)
                    nameId = undoPart.nameId
                    value = undoAction.effectData.valueFor(undoPart)
                } else {
                    applyHistoryItem(lastData)
                    nameId = part.nameId
                    value = lastData.effectData.valueFor(part)
                }
                val holder = videoStudioStateHolder
                holder.recordFacialEffectData(getSnapshotMap())
                "${nameId.resString()} : $value".toastTopShort()
            }
        }
    }

    /**
     * The area is set before the part because activeFlow depends on the area. Only keys already in
     * the live map are overwritten with the entry's values; the slider falls back to 0 if the
     * entry's part has no key.
     */
    fun applyHistoryItem(data: FacialEffectActionData) {
        val areaId = data.area
        val effectData = data.effectData
        facialAreaFlow.value = areaId
        activeFlow.value = data.part
        // 重置当前页面数据
        val holder = videoStudioStateHolder
        val snapshot = getSnapshotMap()
        snapshot.forEach { (part, _) ->
            snapshot[part] = effectData.valueFor(part)
        }
        holder.updateFacialEffectData(effectData)
        currentValueFlow.value = snapshot[data.part] ?: 0
    }

    /** A tap on an area tab makes it the active area; the slider then shows that area's part. */
    fun onClickFacialArea(area: FacialArea) {
        facialAreaFlow.value = area
        syncCurrentValue()
    }

    /**
     * A tap on an effect part selects it in its area (the area first, so activeFlow is that
     * area's flow), logs the click and moves the slider to the part's value.
     */
    fun onClickFacialEffectPart(area: FacialArea, part: FacialEffectPart) {
        facialAreaFlow.value = area
        activeFlow.value = part
        logFacialEffectClick(part)
        syncCurrentValue()
    }

    /**
     * currentValueFlow stays unchanged when the active part has no entry in the live map.
     */
    fun syncCurrentValue() {
        val activePart = activeFlow.value
        val snapshot = getSnapshotMap()
        snapshot[activePart]?.let {
            currentValueFlow.value = it
        }
    }

    // 为 true 时将所有区域的部位数值置 0，否则应用当前数值
    @Suppress("UNCHECKED_CAST")
    fun applyValuesToStudio(apply: Boolean) {
        val holder = videoStudioStateHolder
        if (apply) {
            // This walks the area list rather than the map, so every part of every listed area is
            // zeroed, including parts missing from the map.
            for (area in areasLazy.value as List<FacialArea>) {
                for (value in area.effectParts) {
                    holder.updateFacialEffectPart(value, 0)
                }
            }
        } else {
            for (entry in getSnapshotMap()) {
                holder.updateFacialEffectPart(entry.key, entry.value)
            }
        }
    }

    /**
     * Lists each nonzero part as its analyticsName plus ":1", joined by ";", in enum order. For
     * example, slim 10, eye size 0 and nose size -5 give "slimName:1;noseName:1". An all-zero or
     * empty map gives "".
     */
    fun buildAnalyticsNames(): String {
        val snapshot = getSnapshotMap()
        if (snapshot.isNullOrEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        for (entry in snapshot) {
            if (entry.value != 0) {
                sb.append(entry.key.analyticsName) // 先拼接字符串
                 .append(":1;") // 再添加冒号、数字和分号
            }
        }
        if (sb.isNotEmpty()) {
            sb.setLength(sb.length - 1) // 删除最后一个字符（分号）
        }
        return sb.toString()
    }

    /**
     * Returns the same live map each call; callers change it in place.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSnapshotMap(): EnumMap<FacialEffectPart, Int> {
        return _snapshotMapLazy.value as EnumMap<FacialEffectPart, Int>
    }

    /**
     * True when at least one part has a nonzero value.
     */
    fun containsAny(): Boolean {
        // 检查当前的数据
        return getSnapshotMap().values.any { it != 0 }
    }

    @Suppress("UNCHECKED_CAST")
    fun getHistory(): StackAction<FacialEffectActionData> {
        return historyLazy.value as StackAction<FacialEffectActionData>
    }

    companion object {
        /**
         * Maps each part to a fixed label and logs a videoedit_func_click event with it; a part
         * without its own branch logs an empty label.
         */
        fun logFacialEffectClick(part: FacialEffectPart) {
            val partName = when (part) {
                FacialEffectPart.FACE_SLIM -> "小脸"
                FacialEffectPart.FACE_WIDTH -> "窄脸"
                FacialEffectPart.FACE_SHORTEN -> "短脸"
                FacialEffectPart.FACE_FOREHEAD -> "额头"
                FacialEffectPart.FACE_MIDDLE -> "中庭"
                FacialEffectPart.FACE_CHIN -> "下巴"
                FacialEffectPart.EYES_SIZE -> "眼睛大小"
                FacialEffectPart.EYES_POSITION -> "眼睛上下"
                FacialEffectPart.EYES_HEIGHT -> "眼高"
                FacialEffectPart.EYES_LENGTH -> "眼长"
                FacialEffectPart.EYES_DISTANCE -> "眼距"
                FacialEffectPart.EYES_ANGLE -> "眼睛倾斜"
                FacialEffectPart.NOSE_SIZE -> "鼻子大小"
                FacialEffectPart.NOSE_WING -> "鼻翼"
                FacialEffectPart.NOSE_BRIDGE -> "鼻梁"
                FacialEffectPart.NOSE_TIP -> "鼻尖"
                FacialEffectPart.NOSE_ENHANCE -> "提升"
                FacialEffectPart.NOSE_ROOT -> "山根"
                FacialEffectPart.BROWS_HEIGHT -> "眉毛上下"
                FacialEffectPart.BROWS_SIZE -> "眉毛粗细"
                FacialEffectPart.BROWS_DISTANCE -> "眉间距"
                FacialEffectPart.BROWS_ANGLE -> "眉毛倾斜"
                FacialEffectPart.BROWS_BRIDGE -> "眉峰"
                FacialEffectPart.LIPS_SIZE -> "嘴巴大小"
                FacialEffectPart.LIPS_POSITION -> "嘴巴上下"
                FacialEffectPart.LIPS_SMILE -> "微笑"
                FacialEffectPart.LIPS_FULL_LIPS -> "丰唇"
                FacialEffectPart.LIPS_M_SHAPED -> "M唇"
                else -> ""
            }
            getAnalytics().logEvent("videoedit_func_click", EditFuncEventBuilder(partName))
        }
    }
}
