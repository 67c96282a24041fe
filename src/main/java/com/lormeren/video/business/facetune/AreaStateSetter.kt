/*
 * Writes each facial area it receives into the wrapped Compose state.
 */
package com.lormeren.video.business.facetune

import androidx.compose.runtime.MutableState

class AreaStateSetter(private val state: MutableState<FacialArea?>) : (FacialArea) -> Unit {
    override fun invoke(area: FacialArea) { state.value = area }
}
