package com.renvozo.library.mtsubxml.ui

import android.graphics.drawable.LayerDrawable
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.R
import appcontext.AppContextHolder

/** Shows the top and bottom arrow layers as foreground while the list can still scroll that way. */
class ScrollShadowController(@JvmField val recyclerView: RecyclerView) {
    /**
     * Loaded on first use, so a list that never needs arrows never loads the drawable.
     */
    val foregroundDrawable: Lazy<LayerDrawable> = lazy {
        AppContextHolder.context.getDrawable(R.drawable.mtsub_vip_arrow_up_down) as LayerDrawable
    }
    /**
     * While this is false, updateForeground always clears the foreground.
     */
    var active = false
    /** Posted on each layout change to refresh the arrows once the list has its new size. */
    @JvmField
    val hideRunnable = PostLayoutRunnable(this)

    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            updateForeground()
        }
    }

    val layoutChangeListener = LayoutChangeRepostListener(this)

    init {
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Reverses init and cancels any pending refresh so nothing runs after detach.
     */
    fun detach() {
        active = false
        recyclerView.removeCallbacks(hideRunnable)
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.removeOnLayoutChangeListener(layoutChangeListener)
        recyclerView.foreground = null
    }

    fun updateForeground() {
        val showTopArrow = active && recyclerView.canScrollVertically(-1)
        val showBottomArrow = active && recyclerView.canScrollVertically(1)
        // When neither direction can scroll, clear the foreground instead of showing two
        // transparent layers.
        if (!showTopArrow && !showBottomArrow) {
            recyclerView.foreground = null
            return
        }
        val drawable = foregroundDrawable.value
        // Alpha 0 hides a layer but keeps it in the shared drawable.
        drawable.findDrawableByLayerId(R.id.mgMeituSubxmlIvTopArrow).alpha =
            if (showTopArrow) 255 else 0
        drawable.findDrawableByLayerId(R.id.mgMeituSubxmlIvBottomArrow).alpha =
            if (showBottomArrow) 255 else 0
        // Reassign only on a change, so repeated scroll events don't reset the foreground.
        if (recyclerView.foreground != drawable) {
            recyclerView.foreground = drawable
        }
    }
}
