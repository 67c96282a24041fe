/*
 * Stores a callback value chosen by kind: kind 0 saves a CloudFunctionUsage onto the album screen,
 * and any other kind writes a laid-out element's height into an Int state.
 */
package com.lormeren.video.business.album

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import com.lormeren.video.analytics.CloudFunctionUsage

class AlbumBindingHandler(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val screen = target as AlbumScreen
                screen.cloudFunctionUsage = p1 as CloudFunctionUsage
            }
            else -> {
                val state = target as MutableState<Int>
                val coordinates = p1 as LayoutCoordinates
                // LayoutCoordinates.size is in pixels, so a 120px-tall element stores 120.
                state.value = coordinates.size.height
            }
        }
    }
}
