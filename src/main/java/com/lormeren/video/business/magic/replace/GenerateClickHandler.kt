/*
 * Handles a generate click: if canGenerate is true, it asks the screen's state holder to generate;
 * otherwise it shows the vip_bg_tip toast.
 */
package com.lormeren.video.business.magic.replace

import android.widget.Toast
import androidx.compose.runtime.State
import com.lormeren.video.R

class `GenerateClickHandler`(
	val `canGenerate`: State<Boolean>,
	val `screen`: MagicReplaceScreen,
) : Function0<Unit> {
	override fun invoke() {
		// The state is read at click time, so the latest value decides the branch.
		if (canGenerate.value) {
			MagicReplaceScreen.stateHolderOf(screen).generate()
		} else {
			Toast.makeText(screen.requireContext(), R.string.vip_bg_tip, Toast.LENGTH_SHORT).show()
		}
	}
}
