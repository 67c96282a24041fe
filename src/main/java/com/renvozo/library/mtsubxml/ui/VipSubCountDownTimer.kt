/*
 * Runs a one-second countdown for the mixed member screen, redrawing the day-to-millisecond views
 * on each tick and keeping per-column remaining times on the activity. When it ends, it picks the
 * tab code for the current column and requests that tab's products. The nested callback stores the
 * result in the activity's shared static tab fields and refreshes the product list. On finish the
 * timer clears the activity's countDownTimer reference, so a new timer must be created for the
 * next round.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import app.pricing.PriceFormatter
import billing.model.ErrorData2
import billing.model.ProductListData
import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import appcontext.AppContextHolder
import recycler.base.BaseRecyclerViewData

class VipSubCountDownTimer(
    millisInFuture: Long,
    val activity: VipSubMixedMemberActivity,
    val dayView: TextView,
    val hourView: TextView,
    val minuteView: TextView,
    val secondView: TextView,
    val millisView: TextView
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        VipSubMixedMemberActivity.updateCountdownViews(
            millisUntilFinished,
            dayView,
            hourView,
            minuteView,
            secondView,
            millisView
        )
        // The active column takes the real remaining time, while the other two columns' stored
        // times drop by 1000 per tick and become 0 once they are not positive, for example 2500,
        // 1500, 500, -500, then 0. Any other columnCount leaves all three untouched.
        when (activity.columnCount) {
            1 -> {
                activity.lastClickTime = millisUntilFinished
                activity.lastExposureTime = if (activity.lastExposureTime > 0) activity.lastExposureTime - 1000 else 0
                activity.lastClickTime2 = if (activity.lastClickTime2 > 0) activity.lastClickTime2 - 1000 else 0
            }
            2 -> {
                activity.lastExposureTime = millisUntilFinished
                activity.lastClickTime = if (activity.lastClickTime > 0) activity.lastClickTime - 1000 else 0
                activity.lastClickTime2 = if (activity.lastClickTime2 > 0) activity.lastClickTime2 - 1000 else 0
            }
            3 -> {
                activity.lastClickTime2 = millisUntilFinished
                activity.lastClickTime = if (activity.lastClickTime > 0) activity.lastClickTime - 1000 else 0
                activity.lastExposureTime = if (activity.lastExposureTime > 0) activity.lastExposureTime - 1000 else 0
            }
        }
    }

    override fun onFinish() {
        if (!VipSubMixedMemberActivity.defaultPointArgs.data.isNullOrEmpty()) {
            // getOrNull returns null for a column past the end of the list, such as columnCount 3
            // with two entries, so the current tabCode is kept.
            val nextEntranceBizCode = VipSubMixedMemberActivity.defaultPointArgs.data?.getOrNull(activity.columnCount - 1)
            VipSubMixedMemberActivity.tabCode = nextEntranceBizCode?.entranceBizCode ?: VipSubMixedMemberActivity.tabCode
        }
        // This draws the final zero state on every countdown view.
        VipSubMixedMemberActivity.updateCountdownViews(0L, dayView, hourView, minuteView, secondView, millisView)
        val config = VipSubMixedMemberActivity.windowConfig
        // Without a window config, no request is made and the list is not refreshed.
        if (config != null) {
            VipSubApiHelper.getEntranceProductsGroup(
                config.appId,
                VipSubMixedMemberActivity.tabCode,
                config.vipGroupId,
                AppContextHolder.isHorizontalPhone,
                config.pointArgs.traceId,
                VipSubMixedMemberCallback(activity),
                config.userLayerCode,
                config.closeUserLayer
            )
        }
        // The reference is cleared whether or not a request was sent.
        activity.countDownTimer = null
    }

    /**
     * Handles the product request sent when the countdown ends; errors and cancellation are
     * ignored, leaving the old data on screen.
     */
    class VipSubMixedMemberCallback(val activity: VipSubMixedMemberActivity) : RequestCallback<ProductListsData> {
        override fun onSuccess(response: ProductListsData) {
            // When default point args are present, the response replaces only the current column's
            // tab data, and the existing list is rebuilt in place.
            if (!VipSubMixedMemberActivity.defaultPointArgs.data.isNullOrEmpty()) {
                val adapter = activity.adapter2
                val items = activity.items
                when (activity.columnCount) {
                    1 -> {
                        // Discounts are applied to the response under the current tabCode before
                        // it is stored.
                        PriceFormatter.applyDiscounts(response, VipSubMixedMemberActivity.tabCode)
                        VipSubMixedMemberActivity.firstTabInfo = response
                        VipSubMixedMemberActivity.firstTabData = ProductListData(response.productList.firstOrNull()?.products ?: emptyList())
                        VipSubMixedMemberActivity.mainProductList = VipSubMixedMemberActivity.firstTabData
                        VipSubMixedMemberActivity.countdownInfo = VipSubMixedMemberActivity.firstTabInfo
                        // Items are cleared and refilled with view type 1, then that same list
                        // object is set as the adapter's data.
                        items.clear()
                        VipSubMixedMemberActivity.firstTabData.data.forEach { listData ->
                            items.add(BaseRecyclerViewData(listData, 1))
                        }
                        adapter.dataList = items as List<BaseRecyclerViewData<Any>>
                    }
                    2 -> {
                        PriceFormatter.applyDiscounts(response, VipSubMixedMemberActivity.tabCode)
                        VipSubMixedMemberActivity.secondTabInfo = response
                        VipSubMixedMemberActivity.secondProductList = ProductListData(response.productList.firstOrNull()?.products ?: emptyList())
                        VipSubMixedMemberActivity.mainProductList = VipSubMixedMemberActivity.secondProductList
                        VipSubMixedMemberActivity.countdownInfo = VipSubMixedMemberActivity.secondTabInfo
                        items.clear()
                        VipSubMixedMemberActivity.secondProductList.data.forEach { listData ->
                            items.add(BaseRecyclerViewData(listData, 1))
                        }
                        adapter.dataList = items as List<BaseRecyclerViewData<Any>>
                    }
                    3 -> {
                        PriceFormatter.applyDiscounts(response, VipSubMixedMemberActivity.tabCode)
                        VipSubMixedMemberActivity.thirdTabInfo = response
                        VipSubMixedMemberActivity.thirdProductList = ProductListData(response.productList.firstOrNull()?.products ?: emptyList())
                        VipSubMixedMemberActivity.mainProductList = VipSubMixedMemberActivity.thirdProductList
                        VipSubMixedMemberActivity.countdownInfo = VipSubMixedMemberActivity.thirdTabInfo
                        items.clear()
                        VipSubMixedMemberActivity.thirdProductList.data.forEach { listData ->
                            items.add(BaseRecyclerViewData(listData, 1))
                        }
                        adapter.dataList = items as List<BaseRecyclerViewData<Any>>
                    }
                    else -> Unit
                }
                // For any other columnCount nothing is stored, but the adapter is still notified
                // and the layout refresh still runs.
                adapter.notifyDataSetChanged()
                activity.updateContentVisibility(View.GONE)
                activity.scheduleLayoutRefresh()
                return
            }
            // Without default point args, the response always fills the first tab and the whole
            // content view is built again.
            PriceFormatter.applyDiscounts(response, VipSubMixedMemberActivity.tabCode)
            VipSubMixedMemberActivity.firstTabInfo = response
            VipSubMixedMemberActivity.firstTabData = ProductListData(response.productList.firstOrNull()?.products ?: emptyList())
            VipSubMixedMemberActivity.mainProductList = VipSubMixedMemberActivity.firstTabData
            VipSubMixedMemberActivity.countdownInfo = VipSubMixedMemberActivity.firstTabInfo
            activity.initContentView()
        }

        override fun onError(errorData: ErrorData2) = Unit

        override fun onCancel() = Unit
    }
}
