/*
 * Sets whether popping up to the destination also removes that destination from the back stack.
 */
package com.lormeren.video.business.album

import androidx.navigation.PopUpToBuilder

class PopUpToInclusiveAction(private val inclusive: Boolean) : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpOptions: PopUpToBuilder) {
        popUpOptions.inclusive = inclusive
    }
}
