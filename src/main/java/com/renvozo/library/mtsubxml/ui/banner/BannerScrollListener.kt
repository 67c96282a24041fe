/*
 * Turns RecyclerView scroll-state changes into three subclass hooks, onDragStarted, onDragEnded
 * and scrollToNext, and tracks whether the current scroll began as a user drag. This class only
 * ever clears isAutoNextPending, so it has to be set true elsewhere before an idle state can
 * trigger scrollToNext.
 */
package com.renvozo.library.mtsubxml.ui.banner

import androidx.recyclerview.widget.RecyclerView
import app.analytics.Logger2
import java.util.concurrent.atomic.AtomicBoolean

open class BannerScrollListener : RecyclerView.OnScrollListener() {
    val isDragging = AtomicBoolean(false)
    val isAutoNextPending = AtomicBoolean(false)

    /**
     * The method is final, so subclasses react only through the hooks. Starting a drag cancels any
     * pending auto advance. On idle, a finished drag takes precedence and calls onDragEnded;
     * otherwise getAndSet consumes the pending flag, so scrollToNext runs at most once. Other
     * states, such as settling, are ignored.
     */
    final override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                Logger2.logi(TAG, "scrollDragging")
                isDragging.set(true)
                isAutoNextPending.set(false)
                onDragStarted()
            }

            RecyclerView.SCROLL_STATE_IDLE -> {
                Logger2.logi(TAG, "scrollIdle,drag:${isDragging.get()},autoNext:${isAutoNextPending.get()}")
                val wasDragging = isDragging.getAndSet(false)
                if (wasDragging) {
                    isAutoNextPending.set(false)
                    onDragEnded()
                } else if (isAutoNextPending.getAndSet(false)) {
                    scrollToNext()
                }
            }
        }
    }

    open fun onDragStarted() {
    }

    open fun onDragEnded() {
    }

    open fun scrollToNext() {
    }

    private companion object {
        private const val TAG = "OnVipSubBannerScrollListener"
    }
}
