/*
 * Centering layout manager at scroll speed 1.0 that jumps once to a pending position and offset,
 * on the first layout with enough items.
 */
package com.renvozo.library.mtsubxml.base.rv

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class CenterLayoutManagerWithInitPosition(context: Context, orientation: Int=RecyclerView.HORIZONTAL) : CenterLayoutManager(context, orientation,false) {

    init {
        scrollSpeed=1.0f
    }
    @JvmField
    var pendingPosition:Int=-1
    @JvmField
    var pendingOffset=0

    // Scrolls to the pending position once the adapter holds enough items
    final override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Positions 0 and below are ignored; position 3 waits for 4 items. A negative offset is
        // clamped to 0.
        if (state != null && pendingPosition > 0 && state.itemCount >= (pendingPosition + 1)) {
            scrollToPositionWithOffset(pendingPosition, max(pendingOffset, 0))
            pendingOffset = 0
            pendingPosition = -1
        }
        super.onLayoutChildren(recycler, state)
    }
}
