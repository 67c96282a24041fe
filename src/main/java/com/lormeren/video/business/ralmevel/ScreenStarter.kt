/*
 * Prepares a screen launch by filling the ScreenConfig's state with segment arguments, then
 * passing that same config to the initializer.
 */
package com.lormeren.video.business.ralmevel

import app.cylaro.ClassificationConfigDispatcher
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

internal class ScreenStarter(
    private val initializer: ClassificationConfigDispatcher,
    private val segments: ArrayList<Any?>,
    private val initialIndex: Int,
    private val from: String?,
) : (Any?) -> Unit {
    /**
     * The argument must be a ScreenConfig. The segments, initialIndex and from values go unchanged
     * to SegmentArgumentsBuilder.
     */
    override fun invoke(value: Any?) {
        (value as ScreenConfig).state { SegmentArgumentsBuilder(initialIndex, from, segments).invoke(this) }
        // The state is set first, then the initializer receives the same ScreenConfig.
        this.initializer.invoke(value)
    }
}
