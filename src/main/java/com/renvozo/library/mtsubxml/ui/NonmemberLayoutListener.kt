package com.renvozo.library.mtsubxml.ui

import android.view.ViewTreeObserver

class NonmemberLayoutListener(
    private val activity: VipSubNonmemberActivity
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // 检查布局是否稳定（所有高度大于 0 且未变化）
        activity.animationIndex++

        val currentValues = activity.binding?.let {
            intArrayOf(
                it.bannerView.height,
                it.recyclerView.height,
                it.bottomView.top,
                it.buttonView.height
            )
        } ?: intArrayOf()

        // 连续两次测量结果相同且已有有效值，或测量次数达到 6 次时触发动画
        val isLayoutStable = currentValues.isNotEmpty() &&
                currentValues.all { it > 0 } &&
                activity.animationValues?.contentEquals(currentValues) == true ||
                activity.animationIndex >= 6

        // 更新记录，等待下一次测量
        activity.animationValues = currentValues

        // 只有在布局稳定后才真正启动动画
        if (isLayoutStable) {
            activity.fadeInViews()
        }
    }
}
