/*
 * A layout callback that receives LayoutCoordinates and does nothing with them.
 */
package com.lormeren.video.business.subscription

import androidx.compose.ui.layout.LayoutCoordinates

class IgnoreLayoutCallback : Function1<LayoutCoordinates, Unit> {
    override fun invoke(it: LayoutCoordinates) {
    }
}
