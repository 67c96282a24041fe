/*
 * Marks the pop-up-to target as inclusive, so that destination is popped as well.
 */
package com.lormeren.video.business.rmbg

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(p1: PopUpToBuilder) = p1.run {
        inclusive = true
    }
}
