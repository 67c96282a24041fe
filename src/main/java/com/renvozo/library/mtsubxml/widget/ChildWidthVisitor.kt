/*
 * Visits each RecyclerView child and measures its on-screen visible width. It keeps the ViewHolder
 * of the widest child in Ref holders that the caller owns and reads after the walk.
 */
package com.renvozo.library.mtsubxml.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * 遍历子项时记录可见区域宽度最大的子项的 ViewHolder
 */
class ChildWidthVisitor(val visibleRect: Rect, val childWidth: Ref.IntRef,
                        val maxWidth: Ref.IntRef, val widestHolder: Ref.ObjectRef<RecyclerView.ViewHolder>,
                        val recyclerView: RecyclerView
) : (View) -> Unit {

    override fun invoke(under: View) {
        under.getGlobalVisibleRect(visibleRect)
        childWidth.element = visibleRect.width()
        // A fully hidden child reports a width of 0 and is skipped.
        if (childWidth.element > 0) {
            // The strict comparison keeps the first child on ties: with maxWidth starting at 0 and
            // widths 120, 300, 300, the second child's holder wins.
            if (maxWidth.element < childWidth.element) {
                maxWidth.element = childWidth.element
                widestHolder.element = recyclerView.getChildViewHolder(under)
            }
        }
    }
}
