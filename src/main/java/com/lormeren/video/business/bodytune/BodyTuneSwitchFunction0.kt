/*
 * Runs one of three actions on the captured object, picked by kind. Kind 0 saves a
 * BodyTuneStateHolder by media type. Kind 1 hides the home permission dialog and stops it showing
 * on bootstrap. Any other kind starts generation for a MagicReplaceScreen.
 */
package com.lormeren.video.business.bodytune

import com.lormeren.video.business.home.HomeScreenStateHolder
import com.lormeren.video.business.magic.replace.MagicReplaceScreen

class BodyTuneSwitchFunction0(
    val captured: Any,
    val kind: Int,
) : () -> Any? {
    /**
     * captured must be the type that kind expects, or the cast throws ClassCastException.
     */
    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            BodyTuneStateHolder.saveByMediaType(captured as BodyTuneStateHolder)
        }
        1 -> {
            val holder = captured as HomeScreenStateHolder
            holder.hidePermissionRationalesDialog()
            holder.setShouldShowPermissionRationalesDialogOnBootstrap(false)
            Unit
        }
        else -> {
            MagicReplaceScreen.stateHolderOf(captured as MagicReplaceScreen).generate()
            Unit
        }
    }
}
