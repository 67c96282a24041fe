/*
 * Consumes the current popup entity through the dialog's stateHolder3, then dismisses the dialog
 * with that entity's deeplink as the "res_deeplink" result. entityState must hold a non-null
 * value, or the !! throws.
 */
package com.lormeren.video.dialog

import androidx.compose.runtime.State
import com.lormeren.video.data.database.entity.DufflePopEntity

class DufflePopConsumeAction(val dialog:DufflePopDialog,val entityState:State<DufflePopEntity?>):Function0<Unit>{
    override fun invoke() {
        dialog.stateHolder3.consume(entityState.value!!)
        dialog.dismissWithResults("res_deeplink" to entityState.value!!.popup_config.deeplink)
    }

}
