/*
 * Selection callback that accepts any SelectedState and does nothing with it.
 */
package com.lormeren.video.business.enhance.video

import com.lormeren.video.composable.SelectedState

class SelectedStateIgnorer : (SelectedState) -> Unit {
    operator override fun invoke(p1: SelectedState) {}
}
