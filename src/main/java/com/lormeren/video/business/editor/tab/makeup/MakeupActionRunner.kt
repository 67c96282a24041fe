/*
 * Runs one of three actions picked by caseIndex and casts the stored object to whatever that case
 * needs. Case 0 fetches the free-trial tips holder, case 1 passes the Watermark tab to a function,
 * and any other value toggles playback on a save screen.
 */
package com.lormeren.video.business.editor.tab.makeup

import androidx.lifecycle.ViewModelProvider
import com.lormeren.video.business.editor.FreeTrialTipsStateHolder
import com.lormeren.video.business.eraser.EraserVideoRemoveTab
import com.lormeren.video.business.save.SaveScreen

class MakeupActionRunner(
    private val stateHolderSupplier: Any,
    private val caseIndex: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (caseIndex) {
            // Scoping to the parent fragment gives every page under that parent the same holder
            // instance.
            0 -> ViewModelProvider((stateHolderSupplier as MakeupPage).requireParentFragment())[FreeTrialTipsStateHolder::class.java]
            1 -> {
                (stateHolderSupplier as (EraserVideoRemoveTab) -> Any?).invoke(EraserVideoRemoveTab.Watermark)
                Unit
            }
            else -> {
                val screen = stateHolderSupplier as SaveScreen
                // Toggle playback
                if (screen.stateHolder.isPlaying.value) {
                    screen.stateHolder.pause()
                } else {
                    screen.stateHolder.play()
                }
                Unit
            }
        }
    }
}
