package com.renvozo.library.mtsubxml.widget

import androidx.recyclerview.widget.LinearLayoutManager
import databinding.DialogListBinding

/**
 * One step of the member list dialog's image strip: scrolls smoothly so the item after the one in
 * the middle is centred (AutoLinearLayoutManager centres and sets the pace).
 */
class AlbumActionCallback(val binding: DialogListBinding) : Runnable {
    override fun run() {
        val list = binding.list
        // Nothing to do once the dialog's view is gone.
        if (!list.isAttachedToWindow) return
        val layoutManager = list.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return
        // For example, items 10..12 visible: 11 sits in the middle and 12 is brought there.
        list.smoothScrollToPosition((first + last) / 2 + 1)
    }
}
