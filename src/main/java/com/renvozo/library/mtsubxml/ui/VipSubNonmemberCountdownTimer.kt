/*
 * Counts down the offer time of the selected tab on a non-member purchase page and reloads that
 * tab's products when time runs out. Each tick fills five text views and stores the remaining time
 * in the activity field for the selected tab (1, 2 or 3), while the other two fields advance
 * through tickCountdown. On finish the tab is marked expired, an entrance code is chosen from
 * shared tab data, the display is zeroed and a product request is sent. Its callback writes the
 * result into the shared product fields for that tab and refreshes the list.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import recycler.base.BaseRecyclerViewData
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import appcontext.AppContextHolder
import billing.model.ErrorData2 as ErrorData
import billing.model.ProductListData
import billing.model.ProductListsData
import app.pricing.PriceFormatter

/**
 * The interval is fixed at 1000 ms, so onTick runs about once a second; millisInFuture is the
 * total duration.
 */
class VipSubNonmemberCountdownTimer(
    millisInFuture: Long,
    private val activity: VipSubNonmemberActivity,
    private val dayView: TextView,
    private val hourView: TextView,
    private val minuteView: TextView,
    private val secondView: TextView,
    private val millisView: TextView
) : CountDownTimer(millisInFuture, 1000L) {

    override fun onFinish() {
        activity.expiredPositions.add(activity.selectedTab)
        VipSubNonmemberActivity.tabInfo.data?.let { dataList ->
            if (dataList.isNotEmpty()) {
                // Tabs are 1-based here, so tab 2 reads element index 1; when that element is
                // missing or its code is null, the previous tabCode is kept.
                VipSubNonmemberActivity.tabCode = VipSubNonmemberActivity.tabInfo.data
                    ?.getOrNull(activity.selectedTab - 1)?.entranceBizCode ?: VipSubNonmemberActivity.tabCode
            }
        }
        // Passing 0 shows a zeroed countdown, because onFinish can arrive without a last tick at
        // exactly zero.
        VipSubNonmemberActivity.updateCountdown(0L, dayView, hourView, minuteView, secondView, millisView)
        // Without a window configuration no request is sent and the display stays at zero.
        VipSubNonmemberActivity.windowConfig?.let { config ->
            VipSubApiHelper.getEntranceProductsGroup(
                config.appId,
                VipSubNonmemberActivity.tabCode,
                config.vipGroupId,
                AppContextHolder.isDebugMode,
                config.pointArgs.traceId,
                NonmemberCountdownCallback(activity),
                config.userLayerCode,
                config.closeUserLayer
            )
        }
        // This is cleared even when no request was sent, so the activity no longer refers to this
        // finished timer.
        activity.countDownTimer = null
    }

    override fun onTick(millisUntilFinished: Long) {
        VipSubNonmemberActivity.updateCountdown(millisUntilFinished, dayView, hourView, minuteView, secondView, millisView)
        // Only the selected tab's field takes the real remaining time. The other two fields are
        // passed to tickCountdown with their tab number and replaced by its result. Any other tab
        // value updates only the display.
        when (activity.selectedTab) {
            1 -> {
                activity.elapsedTime = millisUntilFinished
                activity.lastTickTime = VipSubNonmemberActivity.tickCountdown(activity, 2, activity.lastTickTime)
                activity.countdownMillis = VipSubNonmemberActivity.tickCountdown(activity, 3, activity.countdownMillis)
            }
            2 -> {
                activity.lastTickTime = millisUntilFinished
                activity.elapsedTime = VipSubNonmemberActivity.tickCountdown(activity, 1, activity.elapsedTime)
                activity.countdownMillis = VipSubNonmemberActivity.tickCountdown(activity, 3, activity.countdownMillis)
            }
            3 -> {
                activity.countdownMillis = millisUntilFinished
                activity.elapsedTime = VipSubNonmemberActivity.tickCountdown(activity, 1, activity.elapsedTime)
                activity.lastTickTime = VipSubNonmemberActivity.tickCountdown(activity, 2, activity.lastTickTime)
            }
        }
    }

    private class NonmemberCountdownCallback(
        private val activity: VipSubNonmemberActivity
    ) : RequestCallback<ProductListsData> {

        override fun onSuccess(result: ProductListsData) {
            val tabData = VipSubNonmemberActivity.tabInfo.data
            // selectedTab is read when the response arrives, so a tab switch during the request
            // decides which fields are written.
            val selectedTab = activity.selectedTab

            // With no tab data, the result is stored as the first group and the activity rebuilds
            // itself through reloadData, skipping the adapter update below.
            if (tabData.isNullOrEmpty()) {
                PriceFormatter.applyDiscounts(result, VipSubNonmemberActivity.tabCode)
                VipSubNonmemberActivity.balanceCountDownData = result
                VipSubNonmemberActivity.firstTab =
                    ProductListData(result.productList.firstOrNull()?.products ?: emptyList())
                VipSubNonmemberActivity.currentProductGroup = VipSubNonmemberActivity.firstTab
                VipSubNonmemberActivity.countDownData = VipSubNonmemberActivity.balanceCountDownData
                activity.reloadData()
                return
            }

            val adapter = activity.adapter3
            val items = activity.items

            // Each branch applies discounts and stores the raw result in that tab's field. It
            // builds a group from the first product list's products, or an empty one when there is
            // none, and makes both current. It then rebuilds items with view type 1.
            when (selectedTab) {
                1 -> {
                    PriceFormatter.applyDiscounts(result, VipSubNonmemberActivity.tabCode)
                    VipSubNonmemberActivity.balanceCountDownData = result
                    VipSubNonmemberActivity.firstTab =
                        ProductListData(result.productList.firstOrNull()?.products ?: emptyList())
                    VipSubNonmemberActivity.currentProductGroup = VipSubNonmemberActivity.firstTab
                    VipSubNonmemberActivity.countDownData = VipSubNonmemberActivity.balanceCountDownData
                    items.clear()
                    VipSubNonmemberActivity.firstTab.data.forEach { items.add(BaseRecyclerViewData(it, 1)) }
                    adapter.dataList = items as List<BaseRecyclerViewData<Any>>
                }
                2 -> {
                    PriceFormatter.applyDiscounts(result, VipSubNonmemberActivity.tabCode)
                    VipSubNonmemberActivity.defaultCountdown = result
                    VipSubNonmemberActivity.defaultProductGroup =
                        ProductListData(result.productList.firstOrNull()?.products ?: emptyList())
                    VipSubNonmemberActivity.currentProductGroup = VipSubNonmemberActivity.defaultProductGroup
                    VipSubNonmemberActivity.countDownData = VipSubNonmemberActivity.defaultCountdown
                    items.clear()
                    VipSubNonmemberActivity.defaultProductGroup.data.forEach { items.add(BaseRecyclerViewData(it, 1)) }
                    adapter.dataList = items as List<BaseRecyclerViewData<Any>>
                }
                3 -> {
                    PriceFormatter.applyDiscounts(result, VipSubNonmemberActivity.tabCode)
                    VipSubNonmemberActivity.tertiaryEntrance = result
                    VipSubNonmemberActivity.fourthProductList =
                        ProductListData(result.productList.firstOrNull()?.products ?: emptyList())
                    VipSubNonmemberActivity.currentProductGroup = VipSubNonmemberActivity.fourthProductList
                    VipSubNonmemberActivity.countDownData = VipSubNonmemberActivity.tertiaryEntrance
                    items.clear()
                    VipSubNonmemberActivity.fourthProductList.data.forEach { items.add(BaseRecyclerViewData(it, 1)) }
                    adapter.dataList = items as List<BaseRecyclerViewData<Any>>
                }
            }

            // A tab number outside 1–3 skips the data update but still notifies the adapter, hides
            // the countdown and schedules layout.
            adapter.notifyDataSetChanged()
            activity.updateCountdownVisibility(View.GONE)
            activity.scheduleLayout()
        }

        /**
         * The bodies are empty, so a failed or cancelled reload leaves the earlier product list
         * and the zeroed countdown on screen.
         */
        override fun onError(error: ErrorData) {}

        override fun onCancel() {}
    }
}
