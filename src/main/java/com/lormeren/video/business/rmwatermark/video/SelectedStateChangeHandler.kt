/*
 * Wraps a callback as a (SelectedState) -> Unit function object, forwarding each call unchanged.
 */
package com.lormeren.video.business.rmwatermark.video

import com.lormeren.video.composable.SelectedState

class SelectedStateChangeHandler(
    private val onChanged: (SelectedState) -> Unit
) : (SelectedState) -> Unit {
    override fun invoke(selectedState: SelectedState) = onChanged(selectedState)
}
