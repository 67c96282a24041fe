/*
 * Sets inclusive so the popUpTo target destination is removed along with those above it.
 */
package com.lormeren.video.business.album

import androidx.navigation.PopUpToBuilder

class AlbumPopUpToDefault : (PopUpToBuilder) -> Unit {
    override fun invoke(p1: PopUpToBuilder) {
        p1.inclusive = true
    }
}
