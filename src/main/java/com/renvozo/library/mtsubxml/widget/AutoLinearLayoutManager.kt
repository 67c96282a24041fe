/*
 * Provides a linear layout manager whose smoothScrollToPosition glides the target item to the
 * centre of the list at a fixed time per density-independent pixel. Each call builds a new
 * CenterSmoothScroller. That scroller reads the outer speedPerPixel and asks the outer manager for
 * the scroll direction.
 */
package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics

class AutoLinearLayoutManager(context: Context?) :
    androidx.recyclerview.widget.LinearLayoutManager(context) {

    // 每个像素的滚动耗时（毫秒），按屏幕密度缩放；取不到密度时为 3.5
    private val speedPerPixel = context?.resources?.displayMetrics?.let { 3.0f / it.density } ?: 3.5f

    // 内部类：定义平滑滚动器
    inner class CenterSmoothScroller(context: Context?) :
        androidx.recyclerview.widget.LinearSmoothScroller(context) {

        // 这个方法决定滚到哪里 (中心点)
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // snapPreference is not used; the view's centre is aligned to the box's centre. For
            // example, a box of 0..1000 and a view at 800..1000 give 500 - 900 = -400, moving the
            // view 400 px toward the start.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }

        // 2. 覆盖计算速度的方法 (这里控制快慢)
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            return speedPerPixel
        }

        // 滚动方向交给外层 LayoutManager 计算
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            return this@AutoLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
        }

        // 吸附方向，-1=向左/上，1=向右/下
        override fun getVerticalSnapPreference(): Int {
            return -1
        }
    }

    /**
     * state is not read. startSmoothScroll stops any smooth scroll still running before it starts
     * this one.
     */
    override fun smoothScrollToPosition(
        recyclerView: androidx.recyclerview.widget.RecyclerView?,
        state: androidx.recyclerview.widget.RecyclerView.State?,
        position: Int
    ) {
        val scroller = CenterSmoothScroller(recyclerView?.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
