/*
 * Sets the top banner list's width to the screen's pixel width. When the activity is expanded, it
 * then updates the agreement views; otherwise it recalculates the banner height from the binding.
 * Either way it reloads adapter2 with the shared bannerItems.
 */
package com.renvozo.library.mtsubxml.ui

import databinding.ActivityBinding2

/**
 * 将顶部 Banner 宽度设为屏幕宽度并刷新 Banner 数据的任务
 * @param binding 绑定的ViewBinding
 * @param activity 上下文
 */
class TopBannerLayoutRunnable(
    val binding: ActivityBinding2,
    val activity: VipSubNonmemberActivity
) : Runnable {
    override fun run() {
        binding.topBannerRv.apply {
            // 宽度设为屏幕宽度
            layoutParams.width = resources.displayMetrics.widthPixels
        }
        if (activity.expanded) {
            activity.updateAgreementViews(true)
            // 更新Banner数据
            activity.adapter2
                ?.setBanners(VipSubNonmemberActivity.bannerItems, null)
        } else {
            // 更新Banner高度
            activity.updateBannerHeight(binding)
            // 更新Banner数据
            activity.adapter2?.setBanners(VipSubNonmemberActivity.bannerItems, null)
        }
    }
}
