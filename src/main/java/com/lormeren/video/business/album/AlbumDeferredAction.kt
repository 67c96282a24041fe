/*
 * Runs one of four deferred actions chosen by caseIndex, each casting target to the type its case
 * expects: building an AI engine option from a holder's face option, reading the "dayu_from"
 * argument of a result screen, undoing a background edit, or toggling the preview-sound
 * preference. A target of the wrong type for its case makes the cast throw ClassCastException.
 */
package com.lormeren.video.business.album

import androidx.compose.runtime.MutableState
import com.lormeren.video.business.ralmevel.RalmeVelResultScreen
import com.lormeren.video.business.magic.background.MagicBackgroundScreen
import com.lormeren.video.business.whacky.WhackyPlayPreviewSoundPreference
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceOption
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption
import com.nordadex.androidx.core.extension.getStringOrNull

class AlbumDeferredAction(private val target: Any, private val caseIndex: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val b = target
        when (caseIndex) {
            0 -> {
                val b2 = b as AiEngineHolder
                return MTAiEngineEnableOption().apply { faceOption = b2.faceOption.value as MTFaceOption }
            }
            1 -> return (b as RalmeVelResultScreen).requireArguments().getStringOrNull("dayu_from")
            2 -> {
                (b as MagicBackgroundScreen).stateHolder.undo()
                return Unit
            }
            else -> {
                // Toggles the preview sound; listeners are only told when the stored value changes
                val newValue = !(b as MutableState<Boolean>).value
                // The check and the write run under one lock, so they are atomic with respect to
                // other holders of that lock; until userChanged has been set once the comparison
                // is skipped, so the first toggle always writes and emits. Example: stored true,
                // userChanged true and state false give newValue true, so nothing is written or
                // emitted.
                val alreadySet = synchronized(WhackyPlayPreviewSoundPreference.lock) {
                    if (WhackyPlayPreviewSoundPreference.previewSoundFlow.value == newValue && WhackyPlayPreviewSoundPreference.userChanged) {
                        true
                    } else {
                        WhackyPlayPreviewSoundPreference.userChanged = true
                        WhackyPlayPreviewSoundPreference.previewSoundOn.value = newValue
                        false
                    }
                }
                if (!alreadySet) {
                    WhackyPlayPreviewSoundPreference.soundChangeEvents.tryEmit(newValue)
                }
                return Unit
            }
        }
    }
}
