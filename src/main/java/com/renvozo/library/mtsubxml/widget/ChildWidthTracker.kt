/*
 * Invoked once per child, it reuses visibleRect as a scratch buffer and updates the caller-owned
 * refs, which hold the result after the whole pass.
 */
package com.renvozo.library.mtsubxml.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

// Records the widest visible child and its adapter position.
class ChildWidthTracker(
    private val visibleRect: Rect,
    private val maxVisibleWidth: Ref.IntRef,
    private val maxWidthPosition: Ref.IntRef,
    val recyclerView: RecyclerView,
) : (View) -> Unit {

    override fun invoke(child: View) {
        child.getGlobalVisibleRect(visibleRect)
        // The comparison is strict, so on equal widths the earlier child stays recorded.
        if (maxVisibleWidth.element < visibleRect.width()) {
            maxVisibleWidth.element = visibleRect.width()
            // -1 marks a child that returns no view holder.
            maxWidthPosition.element = recyclerView.getChildViewHolder(child)?.absoluteAdapterPosition ?: -1
        }
    }
}
