/*
 * Sizes and reveals the banner list of the member activity when it runs. It does nothing while the
 * gift is hidden, and when the sheet is expanded it only hides the list and indicator. Otherwise
 * it adds up the heights of the sections around the list plus a 20 dp bottom gap, and gives the
 * list the screen height minus that sum. It writes the sum and the resulting height back to the
 * activity so that later runs can fall back on them. It then shows the sections and hands the card
 * list and one start position to the banner, adapter and indicator.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.pricing.ScreenUtils
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import databinding.ActivityBinding as VipSubViewHolder

class LayoutUpdater(val activity: VipSubMixedMemberActivity, val recyclerView: RecyclerView, val views: VipSubViewHolder) : Runnable {

    override fun run() {
        if (activity.isGiftHidden) {
            return
        }
        // 判断弹窗是否完全显示（展开状态）
        val isShow = activity.expanded
        if (isShow) {
            recyclerView.visibility = View.GONE

            views.indicator.visibility = View.GONE
            activity.updateAgreementView(true)
            return
        }
        val topView = views.topView
        val middleView = views.middleView
        val headerView = views.headerView

        val indicator = views.indicator

        // 计算各部分高度
        val topHeight = if (topView.visibility == View.VISIBLE) topView.height else 0
        val title = headerView.height
        val view =  views.mtsubVipLlVipSubMemberBuyGift
        // The gift button counts with its margins, so its top and bottom spacing is also taken off
        // the list height.
        val giftButtonHeight = VipSubMixedMemberActivity.measureViewHeightWithMargins(view)
        val headerHeight = title+giftButtonHeight
        val contentHeight = views.contentView.height
        val memberHeight = middleView.height

        // 计算总高度
        val totalHeight = headerHeight + contentHeight + memberHeight + views.footerView.height + topHeight
        // 弹窗底部预留高度像素
        val dividerViewHeight = DensityUtils.dpToPx(20)
        // Example: sections totalling 900 px with 20 dp being 60 px give 960, and on a 2400 px
        // tall screen the list gets 1440 px.
        val relativeTo = totalHeight + dividerViewHeight
        val deviceWidthPixels = recyclerView.resources.displayMetrics.widthPixels

        recyclerView.layoutParams.width = deviceWidthPixels

        // A non-positive sum falls back to the offset stored by an earlier run.
        val pageWantHeight = if (relativeTo > 0) {
            relativeTo
        } else {
            activity.bannerHeightOffset
        }

        // With no usable offset the height is the last stored height, or the width times 1.1146667
        // on the first run, so a 1080 px wide screen gives 1203 px.
        recyclerView.layoutParams.height = if (pageWantHeight > 0) {
            ScreenUtils.getScreenHeight(recyclerView.context) - pageWantHeight
        } else {
            if (activity.bannerWidth > 0) {
                activity.bannerWidth
            } else {
                (deviceWidthPixels * 1.1146667f).toInt()
            }
        }
        // Both values are kept on the activity because the fallbacks above read them on the next
        // run.
        activity.bannerHeightOffset = pageWantHeight
        activity.bannerWidth = recyclerView.layoutParams.height

        views.contentLayout.visibility = View.VISIBLE

        // INVISIBLE rather than GONE keeps the indicator's space when there are zero or one cards.
        indicator.visibility = if (VipSubMixedMemberActivity.currentCards.size <= 1) View.INVISIBLE else View.VISIBLE
        indicator.cellCount = VipSubMixedMemberActivity.currentCards.size
        headerView.visibility = View.VISIBLE
        middleView.visibility = View.VISIBLE
        views.extraView.visibility = View.VISIBLE

        activity.updateAgreementView(activity.expanded)

        views.dividerView.visibility = if (topView.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        // 初始化或更新数据
        val recordVipSubSpanCount = activity.columnCount
        // One position is computed from the column count and card count and shared by the adapter
        // and the indicator, so both start on the same card.
        val determinePosition = activity.eventTracker.computePosition(recordVipSubSpanCount, VipSubMixedMemberActivity.currentCards.size)

        activity.refreshTopBanner(pageWantHeight)
        activity.adapter?.setBanners(VipSubMixedMemberActivity.currentCards, determinePosition)
        activity.adapter?.onResume()

        indicator.currentPosition = determinePosition
    }
}
