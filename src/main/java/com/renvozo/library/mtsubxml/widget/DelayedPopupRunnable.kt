package com.renvozo.library.mtsubxml.widget

import androidx.recyclerview.widget.RecyclerView
import databinding.DialogListBinding

/**
 * Keeps the member list dialog's image strip moving: each time the list comes to rest, the next
 * step is posted after a short pause.
 */
class DelayedPopupRunnable(val binding: DialogListBinding) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.removeCallbacks(pending)
            recyclerView.postDelayed(pending, 500)
        }
    }

    private val pending = AlbumActionCallback(binding)
}
