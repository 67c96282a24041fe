/*
 * Linear layout manager whose smooth scrolls bring the target item to the centre of the list,
 * shifted by scrollOffset, at a speed set by scrollSpeed. Each smoothScrollToPosition builds a
 * fresh scroller from both fields' current values.
 */
package com.renvozo.library.mtsubxml.base.rv

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

open class CenterLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout:Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    @JvmField
    var scrollSpeed: Float = 0f
    @JvmField
    var scrollOffset = 0

    /**
     * Example: box 0 to 1000 and view 100 to 300 give 500 minus 200, a shift of 300 that puts the
     * view centre at 500; an offset of 50 stops it at 450.
     */
    class CenteringSmoothScroller(context: Context, @JvmField val speed: Float, @JvmField val offset: Int) : LinearSmoothScroller(context) {
        // Moves the centre of the view onto the centre of the box, shifted by offset
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
            (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2) - offset

        /**
         * A positive speed is divided by screen density, so 1.0 at density 2 gives 0.5
         * milliseconds per pixel.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // A speed of zero or below keeps the default scrolling speed
            return when {
                speed <= 0 -> super.calculateSpeedPerPixel(displayMetrics)
                else -> speed / displayMetrics.density
            }
        }
    }

    final override fun smoothScrollToPosition(recycler: RecyclerView, state: RecyclerView.State?, position: Int) {
        // An exception while starting the scroll is dropped, and the list stays where it is.
        try {
            val smoothScroller = CenteringSmoothScroller(recycler.context, scrollSpeed, scrollOffset)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        } catch (t: Exception) {
        }
    }


}
