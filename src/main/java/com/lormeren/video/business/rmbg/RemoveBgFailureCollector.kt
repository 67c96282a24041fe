/*
 * On each true value from a failure flow, pops the given screen off the back stack and shows a
 * short toast; false values do nothing.
 */
package com.lormeren.video.business.rmbg

import android.widget.Toast
import com.lormeren.video.R
import kotlinx.coroutines.flow.FlowCollector

class RemoveBgFailureCollector(private val screen: RemoveBgScreen) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            screen.navController.popBackStack()
            Toast.makeText(screen.requireActivity(), R.string.toast_duration_exceled_limit_message, Toast.LENGTH_SHORT).show()
        }
    }
}
