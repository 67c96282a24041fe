/*
 * Runs the screen's generate step if enabledState is true at click time, otherwise shows a short
 * toast from a string resource.
 */
package com.lormeren.video.business.magic.background

import android.widget.Toast
import androidx.compose.runtime.State

class GenerateOrToastAction(val screen: MagicBackgroundScreen, val enabledState: State<Boolean>)
    : Function0<Unit> {
    override fun invoke() {
        if (enabledState.value) {
            screen.stateHolder.generate()
        } else
            Toast.makeText(screen.requireContext(), 2131886260, Toast.LENGTH_SHORT).show()
    }

}
