/*
 * Extension helpers that walk a RecyclerView's attached children. They pick out the widest visible
 * child by passing a visitor that writes its results into shared Ref holders, which the helper
 * then returns.
 */
package com.renvozo.library.mtsubxml.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * 获取 ChildWidthTracker 记录的子项位置，未记录时返回 NO_POSITION
 */
fun RecyclerView.findWidestChildIndex(): Int {
    val visibleRect = Rect()
    val childWidth = Ref.IntRef()
    val widestIndex = Ref.IntRef().apply {
        this.element = RecyclerView.NO_POSITION
    }

    forEachChild(ChildWidthTracker(visibleRect, childWidth, widestIndex, this))

    return widestIndex.element
}

/**
 * 获取可见区域宽度最大的子项的ViewHolder
 */
fun RecyclerView.findWidestChildViewHolder(): RecyclerView.ViewHolder? {
    val visibleRect = Rect()
    val childWidth = Ref.IntRef()
    val maxWidth = Ref.IntRef()
    // Stays null when no child has a positive visible width, including when the list has no
    // children.
    val widestHolder: Ref.ObjectRef<RecyclerView.ViewHolder> = Ref.ObjectRef()

    forEachChild(ChildWidthVisitor(visibleRect, childWidth, maxWidth, widestHolder, this))

    return widestHolder.element
}

// 将拿到Child view的事情交给回调自己去干，RecyclerView只管遍历子项并将它们传给回调
fun RecyclerView.forEachChild(block: (child: View) -> Unit) {
    // Only the children currently attached to the RecyclerView are visited, not every adapter
    // item, and null children are skipped.
    for (i in 0 until childCount) {
        getChildAt(i)?.let { child -> block(child) }
    }
}
