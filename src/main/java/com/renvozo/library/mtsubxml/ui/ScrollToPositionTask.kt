package com.renvozo.library.mtsubxml.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Brings the plan at [position] into view once the list has laid out: smoothly after a tap on
 * [view], at once when the page selects it itself (no view).
 */
class ScrollToPositionTask(
    val recyclerView: RecyclerView,
    val layoutManager: LinearLayoutManager,
    val position: Int,
    val view: Any?
) : Runnable {

    override fun run() {
        if (view != null) {
            recyclerView.smoothScrollToPosition(position)
        } else {
            layoutManager.scrollToPosition(position)
        }
    }
}
