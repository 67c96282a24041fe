/*
 * Function object that sets a navigation popUpTo to also pop its target destination.
 */
package com.lormeren.video.business.home

import androidx.navigation.PopUpToBuilder

class HomePopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpToBuilder: PopUpToBuilder) {
        popUpToBuilder.inclusive = true
    }
}
