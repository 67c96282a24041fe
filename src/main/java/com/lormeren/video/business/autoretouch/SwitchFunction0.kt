/*
 * Packs several unrelated zero-argument actions into one function object, chosen by caseIndex, and
 * casts target to the type that case expects. A target of the wrong type throws ClassCastException
 * only when invoke runs.
 */
package com.lormeren.video.business.autoretouch

import com.lormeren.video.business.editor.StateHolderProvider as EditStudioStateHolderOwner
import com.lormeren.video.business.editor.tab.facial.FaceTunePage
import com.lormeren.video.business.magic.background.MagicBackgroundStateHolder
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkStateHolder
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.debug.Logger

// Runs the callback selected by caseIndex against target.
class SwitchFunction0(
    val target: Any,
    val caseIndex: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> AutoRetouchStateHolder.runExport(target as AutoRetouchStateHolder)
            // This case takes no action; it returns the parent fragment's state holder.
            1 -> ((target as FaceTunePage).requireParentFragment() as EditStudioStateHolderOwner).stateHolder
            2 -> MagicBackgroundStateHolder.runAction(target as MagicBackgroundStateHolder)
            3 -> VideoRemoveWatermarkStateHolder.runAction(target as VideoRemoveWatermarkStateHolder)
            else -> {
                // Any index outside 0 to 3, including a negative one, logs, cancels the callback
                // and returns Unit.
                val callback = target as RequestCallback<*>
                Logger.log("VipSubApiHelper", "createSubProductOrder->onSubRequestComplete")
                callback.onCancel()
                Unit
            }
        }
    }
}
