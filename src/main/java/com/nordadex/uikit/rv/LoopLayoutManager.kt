/*
 * Lays out RecyclerView children in one horizontal row that loops, wrapping adapter positions
 * modulo itemCount so scrolling never reaches an end. mViewsLayoutState keeps the laid-out
 * children in left-to-right order with their rects, and both onLayoutChildren and
 * scrollHorizontallyBy go through layoutChildWithOffset. That method shifts the stored rects,
 * recycles children that left the window and fills gaps at both ends. The item-change callbacks
 * set a flag so the next layout drops saved state and starts again from position 0. The nested
 * LoopPagerSnapHelper snaps to pages and reports the wrapped page position to a listener.
 */
package com.nordadex.uikit.rv

import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.util.DisplayMetrics

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.LinearSmoothScroller

import java.util.LinkedList

class LoopLayoutManager : RecyclerView.LayoutManager(), RecyclerView.SmoothScroller.ScrollVectorProvider {
    /**
     * Holds only children whose rects overlap the window from getLimitStart to getLimitEnd. Each
     * rect is moved in place on every offset, so it tracks where its view is drawn.
     */
    private val mViewsLayoutState = LinkedList<ChildState>()
    /**
     * Set by the adapter-change callbacks and cleared in onLayoutChildren once the saved state has
     * been discarded.
     */
    private var isItemChangeCauseLayout = false
    /**
     * Extra pixels past each edge in which children stay laid out. With width 1080 and a value of
     * 200, the window runs from -200 to 1280.
     */
    var outsideCacheSize = 0

    /**
     * Reads the layout position of the child at index 0 of the RecyclerView. It returns 0 when
     * there are no children and -1 when no holder is found.
     */
    fun findFirstVisiablePosition(recyclerView : RecyclerView): Int {
        var position = 0;
        if(recyclerView.childCount > 0) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(0))
            if(holder != null) {
                position = holder.layoutPosition
            }else {
                position = -1
            }
        }
        return position
    }

    /**
     * Same as findFirstVisiablePosition but reads the child at the last index.
     */
    fun findLastVisiablePosition(recyclerView: RecyclerView): Int {
        var position = 0;
        if(recyclerView.childCount > 0) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(recyclerView.childCount - 1))
            if (holder != null) {
                position = holder.layoutPosition
            }else {
                position = -1
            }
        }
        return position
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    private fun getLimitStart(): Int {
        return -outsideCacheSize
    }

    private fun getLimitEnd(): Int {
        return width + outsideCacheSize
    }

    /**
     * Touching an edge counts as outside. With width 1080 and no cache, a rect with left 1080 or
     * with right 0 is out.
     */
    private fun isViewOutOfParent(rect: Rect): Boolean {
        return rect.left >= getLimitEnd() || rect.right <= getLimitStart()
    }


    /**
     * The anchor is the edge the new child attaches to: its left edge when isLeftToRight,
     * otherwise its right edge. For example, anchor 500 and width 300 going leftward gives left
     * 200 and right 500. Adding at index 0 or at the end keeps the child order in the parent
     * matching the side. Top is always 0.
     */
    private fun layoutChildAndGetChildState(
        recycler: RecyclerView.Recycler,
        itemPosition: Int,
        anchorPosition: Int,
        isLeftToRight: Boolean
    ): ChildState {
        val child = recycler.getViewForPosition(itemPosition)
        if (isLeftToRight) addView(child) else addView(child, 0)
        measureChildWithMargins(child, 0, 0)
        val left =
            if (isLeftToRight) anchorPosition else anchorPosition - getDecoratedMeasuredWidth(child)
        val right =
            if (isLeftToRight) anchorPosition + getDecoratedMeasuredWidth(child) else anchorPosition
        layoutDecoratedWithMargins(
            child,
            left,
            0,
            right,
            getDecoratedMeasuredHeight(child)
        )
        return ChildState(itemPosition, Rect(left, 0, right, getDecoratedMeasuredHeight(child)), child)
    }

    /**
     * Adds offset to every stored rect, then fills both ends. With relayLayout true, each kept
     * child is laid out again at its rect, as needed after scrapping. With false, kept views are
     * moved only by offsetChildrenHorizontal at the end.
     */
    private fun layoutChildWithOffset(recycler: RecyclerView.Recycler, offset: Int, relayLayout: Boolean) {
        val removedViewState = LinkedList<ChildState>()
        // These starting values apply when no state is stored: the rear loop then begins at
        // position 0 with its left edge at 0.
        var headPosition = 0
        var headViewLeft = 0
        var rearPosition = -1
        var rearViewRight = 0
        mViewsLayoutState.forEachIndexed { index, oldChildState ->

            rearPosition = oldChildState.position
            oldChildState.rect.offset(offset, 0)

            if (isViewOutOfParent(oldChildState.rect)) {
                removedViewState.add(oldChildState)
                removeAndRecycleView(oldChildState.child, recycler)
            } else {
                // A child with no parent, such as one detached by detachAndScrapAttachedViews in
                // onLayoutChildren, is measured and added back before it is laid out.
                if (oldChildState.child.parent == null) {
                    measureChildWithMargins(oldChildState.child, 0, 0)
                    addView(oldChildState.child)
                }
                if (relayLayout) {
                    layoutDecoratedWithMargins(
                        oldChildState.child,
                        oldChildState.rect.left,
                        0,
                        oldChildState.rect.right,
                        oldChildState.rect.bottom
                    )
                }
            }

            //记录第一个view的position和left
            if (index == 0) {
                headPosition = oldChildState.position
                headViewLeft = oldChildState.rect.left
            }

            //记录最后一个view的right
            rearViewRight = oldChildState.rect.right

        }


        //销毁已经滚不到屏幕内的view
        mViewsLayoutState.removeAll(removedViewState)

        //修改后Adapter存在数据时，重新布局界面
        if (itemCount != 0) {
            //右滑
            var zeroWidthCount = 0
            // Prepends the previous position, wrapping from 0 to itemCount - 1, until the left
            // edge passes the window start. zeroWidthCount ends the loop after itemCount children
            // in a row that add no width, so zero-width items cannot make it spin forever.
            while (headViewLeft > getLimitStart() && zeroWidthCount < itemCount) {
                headPosition =
                    (headPosition - 1 + itemCount) % itemCount
                // The child is laid out at the position before the shift, because
                // offsetChildrenHorizontal later moves it by offset together with the others. Its
                // rect is shifted now so it matches that final place.
                val frontChildState =
                    layoutChildAndGetChildState(
                        recycler,
                        headPosition,
                        headViewLeft - offset,
                        false
                    )
                frontChildState.rect.offset(offset, 0)

                // A new child can still land outside the window, for example after a scroll wider
                // than the child. It is recycled, but headViewLeft still moves on so filling
                // continues.
                if (isViewOutOfParent(frontChildState.rect)) {
                    removeAndRecycleView(frontChildState.child, recycler)
                } else {
                    mViewsLayoutState.add(0, frontChildState)
                }

                zeroWidthCount = if (frontChildState.rect.left == headViewLeft) zeroWidthCount + 1 else 0
                headViewLeft = frontChildState.rect.left
            }

            //左滑 当rearViewRight小于可见区域右边界,则不断创建右边的view的并且显示，直到view的right大于等于可见区域
            zeroWidthCount = 0
            // With an offset of -50 and rearViewRight at 1030, a child 300 wide is laid out from
            // 1080 to 1380. Its rect becomes 1030 to 1330, and the view moves to the same place
            // after offsetChildrenHorizontal.
            while (rearViewRight < getLimitEnd() && zeroWidthCount < itemCount) {
                rearPosition =
                    (rearPosition + 1) % itemCount
                val rearChildState =
                    layoutChildAndGetChildState(
                        recycler,
                        rearPosition,
                        rearViewRight - offset,
                        true
                    )
                rearChildState.rect.offset(offset, 0)

                if (isViewOutOfParent(rearChildState.rect)) {
                    removeAndRecycleView(rearChildState.child, recycler)
                } else {
                    mViewsLayoutState.add(rearChildState)
                }

                zeroWidthCount = if (rearChildState.rect.right == rearViewRight) zeroWidthCount + 1 else 0
                rearViewRight = rearChildState.rect.right
            }


            // This shifts every attached child, including the ones just added at positions before
            // the shift. In a layout pass the offset is 0 and layoutDecoratedWithMargins has
            // already placed every child.
            if (offset != 0) {
                offsetChildrenHorizontal(offset)
            }

        }

    }
    override fun canScrollHorizontally() = true
    override fun canScrollVertically() : Boolean {
        return false;
    }
    /**
     * Returns null when there are no children. Otherwise it points to negative x when the target
     * comes before the adapter position of child 0, and to positive x in every other case. For
     * example, a first child at 3 and a target of 1 gives -1.
     */
    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        if (childCount == 0) {
            return null
        }
        val firstChildPos = getPosition(getChildAt(0)!!)
        val direction = if (targetPosition < firstChildPos) -1 else 1
        return PointF(direction.toFloat(), 0f)
    }

    override fun onItemsChanged(recyclerView: RecyclerView) {
        super.onItemsChanged(recyclerView)
        isItemChangeCauseLayout = true
    }

    /**
     * Like the other change callbacks, this only marks the saved state for a rebuild; stored
     * positions are not adjusted.
     */
    override fun onItemsAdded(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        isItemChangeCauseLayout = true
    }

    override fun onItemsRemoved(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        isItemChangeCauseLayout = true
    }

    override fun onItemsMoved(recyclerView: RecyclerView, from: Int, to: Int, itemCount: Int) {
        isItemChangeCauseLayout = true
    }

    override fun onItemsUpdated(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        isItemChangeCauseLayout = true
    }

    /**
     * Every view is scrapped and then laid out again from the stored rects, so the scroll offset
     * survives ordinary layout passes. After an item change the cleared state makes the row
     * restart with position 0 at the left edge.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler)
            return
        }
        detachAndScrapAttachedViews(recycler)

        if (isItemChangeCauseLayout){
            mViewsLayoutState.clear()
            isItemChangeCauseLayout = false
        }

        layoutChildWithOffset(recycler, 0, true)
    }

    /**
     * The whole dx is always reported as consumed, so the row never stops at an edge. A positive
     * dx moves content left, which is why -dx is passed.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        layoutChildWithOffset(recycler, -dx, false)
        return dx
    }
    override fun scrollToPosition(position: Int) {
        // 不支持直接跳转
    }

    /**
     * Direction comes from computeScrollVectorForPosition. With density 2, speed is 0.25 ms per
     * pixel, so 1000 pixels take about 250 ms.
     */
    override fun smoothScrollToPosition( recyclerView: RecyclerView,
                                         state: RecyclerView.State,
                                         position: Int) {
        val linearSmoothScroller = object : LinearSmoothScroller(

            recyclerView!!.getContext()
        ) {
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return this@LoopLayoutManager.computeScrollVectorForPosition(targetPosition)
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return (0.5f / displayMetrics.density);
            }
        }
        linearSmoothScroller.setTargetPosition(position)
        startSmoothScroll(linearSmoothScroller)
    }


    /**
     * Mutable on purpose: layoutChildWithOffset moves rect in place on each scroll.
     */
    data class ChildState(var position: Int = 0,
                          var rect: Rect = Rect(),
                          var child : View)

    /**
     * selectPosition holds the last page reported to onLoopPageListener. It is updated after a
     * fling and when a scroll settles away from a snapped page.
     */
    class LoopPagerSnapHelper(private val loopLayoutManager: LoopLayoutManager) : PagerSnapHelper() {
        private var targetRecyclerView: RecyclerView? = null
        private var scrollListener: RecyclerView.OnScrollListener? = null
        var onLoopPageListener : OnLoopPageListener? = null
        var selectPosition = 0
        interface OnLoopPageListener {
            fun onNextPage(targetPosition : Int)
        }
        /**
         * Removes the listener it added to the earlier RecyclerView before adding a new one.
         * scrollToPosition needs this call first, since it dereferences targetRecyclerView.
         */
        override fun attachToRecyclerView(recyclerView: RecyclerView?) {
            scrollListener?.let { targetRecyclerView?.removeOnScrollListener(it) }
            this.targetRecyclerView = recyclerView
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Set by onScrolled, so an idle state with no movement before it reports nothing.
                var mScrolled = false
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (targetRecyclerView == null || !mScrolled){
                        return
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mScrolled = false
                        val layoutManager = targetRecyclerView!!.layoutManager
                        if (layoutManager != null) {
                            val snapView = findSnapView(layoutManager)
                            if (snapView != null) {
                                val distance = calculateDistanceToFinalSnap(layoutManager, snapView)
                                if (distance != null) {
                                    // A page that is already aligned needs no snap, so no page is
                                    // reported.
                                    if (distance[0] == 0 && distance[1] == 0) {
                                        return
                                    }
                                }
                                // The remaining snap distance is passed as the velocity arguments,
                                // so its sign picks the direction of the target.
                                val targetPosition =
                                    findTargetSnapPosition(loopLayoutManager, distance!![0], distance[1])
                                // Wraps the target: with itemCount 5, -1 becomes 4 and 5 becomes
                                // 0.
                                val select = when {
                                    targetPosition < loopLayoutManager.itemCount  ->
                                        if (targetPosition >= 0) targetPosition else loopLayoutManager.itemCount - 1
                                    else -> 0
                                }
                                onLoopPageListener?.onNextPage(select)
                                selectPosition = select
                            }
                        }
                    }

                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    mScrolled = true
                }
            }.also { scrollListener = it })
            super.attachToRecyclerView(recyclerView)
        }

        /**
         * Uses the same wrap as the idle path. If the page is unchanged, PagerSnapHelper's own
         * fling handling is used. Otherwise the listener is told and a snap scroller is started
         * toward the wrapped position.
         */
        override fun onFling(velocityX: Int, velocityY: Int): Boolean {
            val targetPosition = findTargetSnapPosition(loopLayoutManager, velocityX, velocityY)
            val select = when {
                targetPosition < loopLayoutManager.itemCount  ->
                    if (targetPosition >= 0) targetPosition else loopLayoutManager.itemCount - 1
                else -> 0
            }
            if (select == selectPosition) {
                return super.onFling(velocityX, velocityY)
            } else {
                onLoopPageListener?.onNextPage(select)
            }
            selectPosition = select
            // This can only hold when itemCount is 0, since a negative target then wraps to 0 - 1.
            if (select == RecyclerView.NO_POSITION) {
                return false
            }
            val smoothScroller = createScroller(loopLayoutManager)!!
            smoothScroller.targetPosition = select
            loopLayoutManager.startSmoothScroll(smoothScroller)
            return true

        }

        /**
         * Works only when the view for position is currently laid out. It smooth-scrolls by the
         * pixel distance that aligns that view as a snapped page.
         */
        fun scrollToPosition(position: Int) {
            val view = loopLayoutManager.findViewByPosition(position)
            view ?: return
            val distance = calculateDistanceToFinalSnap(loopLayoutManager, view)
            distance ?: return
            if (distance[0] == 0 && distance[1] == 0) {
                return
            }
            targetRecyclerView!!.smoothScrollBy(distance[0], distance[1])
        }
    }
}
