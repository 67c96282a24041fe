/*
 * A face-tune editing page that connects the page lifecycle to the shared
 * FacialReshapeEditController. onReset keeps a copy of the current part values. onPageShown writes
 * that copy back into the controller and the studio, records it, and drops it. onConfirm clears
 * the undo history instead. onDelayedLoad waits for the state holder's initial-completion flow
 * before values reach the editor.
 */
package com.lormeren.video.business.editor.tab.facial

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lormeren.video.business.autoretouch.SwitchFunction0
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.tab.BasicEditPage
import com.lormeren.video.business.facetune.FacialEffectPart
import com.nordadex.androidx.core.extension.repeatOnCreated
import java.util.EnumMap

class FaceTunePage : BasicEditPage() {

    /**
     * stateHolder casts this lazy's value on every access, so a value of another type fails with
     * ClassCastException at first use.
     */
    private val stateHolderLazy = lazy(SwitchFunction0(this, 1))
    /**
     * This is resolved on first use through the parent fragment's ViewModelProvider, so the page
     * must have a parent fragment by then.
     */
    @JvmField internal val pageStateHolderLazy = lazy(PageStateHolderProvider(this))

    val stateHolder: BaseEditStudioStateHolder
        get() = stateHolderLazy.value as BaseEditStudioStateHolder

    /**
     * 确认后清空历史记录。
     */
    override fun onConfirm() {
        super.onConfirm()
        // After a confirm, undo and redo can no longer step back into the edits made before it.
        stateHolder.facialReshapeEditController.getHistory().clearAllAction()
    }

    /**
     * 记录当前部位的点击，并保存当前各部位数值的快照。
     */
    override fun onReset() {
        FacialReshapeEditController.logFacialEffectClick(stateHolder.facialReshapeEditController.activeFlow.value)
        with(stateHolder.facialReshapeEditController) {
            // Every part starts at 0 so the copy holds a key for each part, even one missing from
            // the live map.
            val initial = EnumMap<FacialEffectPart, Int>(FacialEffectPart::class.java)
            for (part in FacialEffectPart.values()) {
                initial[part] = 0
            }
            facialEffectSnapshot = initial
            for (part in FacialEffectPart.values()) {
                // This copies the live value over the 0 default; a part absent from the live map
                // stays 0 in the copy.
                facialEffectSnapshot?.put(part, getSnapshotMap()[part] ?: 0)
            }
        }
    }

    override fun onCreateView(): @Composable () -> Unit = {
        FaceTunePageView(
            stateHolder,
            remember(this@FaceTunePage) { FacialReshapeCloseAction(this@FaceTunePage, 0) } as () -> Unit,
            remember(this@FaceTunePage) { FacialPageCallback(this@FaceTunePage, 0) } as () -> Unit
        )
    }

    /**
     * 初始化完成后将当前数值应用到编辑器。
     */
    override fun onDelayedLoad() {
        repeatOnCreated {
            // ReadyStateCollector applies the live values once the flow emits true.
            stateHolder.initialCompleted.collect(ReadyStateCollector(this@FaceTunePage))
        }
    }

    /**
     * 用保存的快照恢复各部位数值。
     */
    override fun onPageShown() {
        with(stateHolder.facialReshapeEditController) {
            val holder = videoStudioStateHolder
            // 恢复快照
            facialEffectSnapshot?.let {
                for (entry in it) {
                    getSnapshotMap()[entry.key] = entry.value
                    holder.updateFacialEffectPart(entry.key, entry.value)
                }
            }
            // The slider is refreshed after the restore so it shows the restored value of the
            // active part.
            syncCurrentValue()
            // The snapshot is passed even when it is null.
            holder.recordFacialEffectData(facialEffectSnapshot)
            // Clearing it means a later show without another reset restores nothing.
            facialEffectSnapshot = null
        }
    }
}
