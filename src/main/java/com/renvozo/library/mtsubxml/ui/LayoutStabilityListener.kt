/*
 * Detects when the host activity's layout has stopped changing. Each global layout pass counts up
 * on the host, reads four measurements from its binding and compares them with those stored from
 * the previous pass. Once they match or enough passes have run, it starts the host's entrance
 * animation.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.ViewTreeObserver

/**
 * 布局稳定性监听器，用于稳定性控制与动画触发
 */
class LayoutStabilityListener(private val activity: VipSubMixedMemberActivity?) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        //界面布局重新计算完毕后回调；相关View尺寸均大于0且与上次一致（或已回调6次）时，视为测量完毕
        activity?.let { host ->
            host.bannerHeight++

            //每次相关View树布局后，都重新读取相关View的实时测量数据
            val currentPositions = host.binding?.run {
                intArrayOf(
                    headerView.height,
                    bannerView.height,
                    contentView.top,
                    bottomView.height
                )
            } ?: intArrayOf()

            val lastPositions = host.positions
            // The layout counts as settled on the sixth pass, or when every value is positive and
            // equals the previous pass. For example, 120,300,120,80 read twice settles on the
            // second read. A null binding gives an empty array, so only the counter can settle it.
            val layoutSettled = host.bannerHeight >= 6 || (currentPositions.isNotEmpty() && currentPositions.all { it > 0 } && lastPositions?.contentEquals(
                currentPositions
            ) == true)

            host.positions = currentPositions
            if (layoutSettled) {
                host.animateViewsIn()
            }
        }
    }
}
