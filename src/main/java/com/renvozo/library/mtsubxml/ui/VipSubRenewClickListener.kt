/*
 * Handles the renew button on the mixed member page by tracking a click, then rebuilding the
 * current tab from the per-tab lists shared on the activity's companion. The tab is found by
 * matching lastTabCode against the entrance categories. Its index selects the product group,
 * countdown info and card list, which then refresh the product list, countdown and banner. A
 * background reload of that tab's banners is started last.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.SubStatistics
import android.view.View
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import dispatch.AppDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import recycler.base.BaseRecyclerViewData

/**
 * 续费按钮的点击事件：上报统计并刷新当前 tab 的商品、倒计时和 banner
 */
class VipSubRenewClickListener(
    val windowConfig: MTSubWindowConfigForServe,
    val activity: VipSubMixedMemberActivity,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The event is tracked before any guard, so it is recorded even when the refresh below
        // stops early.
        with(SubStatistics) {
            trackEvent(
                "vip_halfwindow_renew_click",
                windowConfig.pointArgs.touch,
                windowConfig.pointArgs.materialId,
                location = windowConfig.pointArgs.location,
                functionId = windowConfig.pointArgs.functionId,
                source = windowConfig.pointArgs.source,
                customParams = windowConfig.pointArgs.customParams
            )
        }
        with(activity) {
            val vip = adapter2
            val productCardListData = items
            // Each guard from here on returns without refreshing; a value assigned before a
            // failing guard stays set, such as mainProductList when productList lacks the index.
            val binding = binding ?: return
            val pagerIndicator = binding.bannerIndicator
            val entranceCategoryDataList =
                VipSubMixedMemberActivity.defaultPointArgs.data ?: return
            val tabIndex =
                entranceCategoryDataList.indexOfFirst { it.entranceBizCode == VipSubMixedMemberActivity.lastTabCode }
            if (tabIndex < 0) {
                return
            }
            VipSubMixedMemberActivity.mainProductList =
                VipSubMixedMemberActivity.productGroups.getOrNull(tabIndex) ?: return
            VipSubMixedMemberActivity.countdownInfo =
                VipSubMixedMemberActivity.productList.getOrNull(tabIndex) ?: return
            VipSubMixedMemberActivity.currentCards =
                VipSubMixedMemberActivity.tabCardLists.getOrNull(tabIndex)?.toMutableList() ?: mutableListOf()
            VipSubMixedMemberActivity.tabCode = entranceCategoryDataList[tabIndex].entranceBizCode
            // columnCount is 1-based: tab index 0 becomes 1, and the background reload later
            // compares against this value.
            columnCount = tabIndex + 1
            //刷新商品列表
            binding.tipView.visibility = View.GONE
            isGiftHidden = false
            binding.hintView.visibility = View.GONE
            productCardListData.clear()
            for (item in VipSubMixedMemberActivity.mainProductList.data) {
                productCardListData.add(BaseRecyclerViewData(item, 1))
            }
            vip.dataList = productCardListData as List<BaseRecyclerViewData<Any>>
            vip.notifyDataSetChanged()
            binding.countdownLayout.visibility = View.VISIBLE
            binding.priceLayout.visibility = View.VISIBLE
            binding.payLayout.visibility = View.VISIBLE
            updateAgreementView(expanded)
            //刷新倒计时
            //使用 sdkCountdown 判断是否倒计时
            if (VipSubMixedMemberActivity.countdownInfo.sdkCountdown != Long.MAX_VALUE) {
                updateContentVisibility(View.VISIBLE)
                activity.binding?.let { current ->
                    val tvDayUnit = current.tvDayDec
                    val tvDay = current.tvDay
                    val tvHour = current.tvHour
                    val tvMin = current.tvMin
                    val tvSec = current.tvSecond
                    // Each tab has its own stored time: tab 0 uses lastClickTime, tab 1 uses
                    // lastExposureTime, and any later tab uses lastClickTime2. A stored 0 falls
                    // back to sdkCountdown.
                    val originTime = when (tabIndex) {
                        0 -> lastClickTime
                        1 -> lastExposureTime
                        else -> {
                            lastClickTime2
                        }
                    }
                    val time = if (originTime != 0L) originTime else VipSubMixedMemberActivity.countdownInfo.sdkCountdown
                    startCountDown(time, tvDayUnit, tvDay, tvHour, tvMin, tvSec)
                }
            } else {
                updateContentVisibility(View.GONE)
            }
            updateProductListHeight()
            refreshTopBanner(bannerHeightOffset)
            //刷新banner
            val nextPosition = eventTracker.getBannerPosition(columnCount, VipSubMixedMemberActivity.currentCards.size)
            adapter?.setBanners(
                VipSubMixedMemberActivity.currentCards,
                nextPosition
            )
            binding.bannerLayout.visibility = View.VISIBLE
            // With zero or one card the indicator is INVISIBLE, so it keeps its space, rather than
            // GONE.
            if (VipSubMixedMemberActivity.currentCards.size <= 1) {
                pagerIndicator.visibility = View.INVISIBLE
            } else {
                pagerIndicator.visibility = View.VISIBLE
                pagerIndicator.cellCount = VipSubMixedMemberActivity.currentCards.size
            }
            pagerIndicator.currentPosition = nextPosition

            scheduleLayoutRefresh()
            // The reload runs only with a window config and a non-blank tab code. The position is
            // captured now so the reload can tell whether the tab has changed since.
            VipSubMixedMemberActivity.windowConfig?.let { config ->
                VipSubMixedMemberActivity.tabCode.takeIf { it.isNotBlank() }?.let { code ->
                    val position = columnCount
                    // The fetch runs on Dispatchers.IO; the reload switches to Main itself before
                    // touching lists or views.
                    AppDispatchers.MainImmediate.launch(Dispatchers.IO) {
                        reloadCurrentSingleTabBannerAsNonVip(config, code, activity, position)
                    }
                }
            }

            reportPointArgs()
        }
    }
}

/**
 * Reloads the banners of tab [position] (1-based) for [code] after a renewal, and shows them when
 * that tab is still the current one.
 */
private suspend fun reloadCurrentSingleTabBannerAsNonVip(
    config: MTSubWindowConfigForServe,
    code: String,
    activity: VipSubMixedMemberActivity,
    position: Int
) {
    // A null fetch result ends the reload and leaves the stored cards unchanged.
    val banners = VipSubMixedMemberActivity.fetchEntrance(config, code, true) ?: return
    withContext(Dispatchers.Main) {
        val cardLists = VipSubMixedMemberActivity.tabCardLists
        // The stored list for the tab is updated even if the user has left it, so later reads of
        // tabCardLists get the new banners. An index outside the list is skipped.
        if (position - 1 in cardLists.indices) {
            cardLists[position - 1] = banners
        }
        // Views are updated only while the activity is not finishing and columnCount still equals
        // the captured position.
        if (activity.isFinishing || activity.columnCount != position) {
            return@withContext
        }
        VipSubMixedMemberActivity.currentCards = banners.toMutableList()
        activity.adapter?.setBanners(banners, null)
    }
}
