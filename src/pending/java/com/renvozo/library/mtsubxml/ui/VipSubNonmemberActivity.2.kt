package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import app.analytics.SubStatistics
import android.view.View
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import billing.model.ProductListData
import billing.model.ProductListsData
import app.pricing.SubscribeTrackHelper
import recycler.base.BaseRecyclerViewAdapter
import sku.getOfferType

class VipSubNonmemberActivity : BaseCompatActivity(), View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    var isHandled = false
    var isPayRetainDialogShown = false
    var isLoaded = false
    var skipCount = 0

    /**
     * 返回键拦截，优先执行挽留逻辑
     */
    fun handleBackKey() {
        Logger2.log(4, "VipBackKey", null, "Nonmember.finishActivity enter retainPopupSize=${countDownData.retainPopup.size} isPayRetainDialogShown=$isPayRetainDialogShown isPageRetainDialogShown=$isLoaded")
        countDownData.retainPopup.forEachIndexed { index, item ->
            Logger2.log(4, "VipBackKey", null, "Nonmember.retain_popup[$index] trigger_timing=${item.triggerTiming} productListSize=${item.retainProductList.size} code=${item.retainPopupCode}")
        }

        // Only the first popup that isn't retainPopup 2, has trigger timing "1" or "0" and has
        // products is used. With none, back just closes the page.
        val triggerItem = countDownData.retainPopup.firstOrNull { item ->
            item.retainPopup != 2 && (item.triggerTiming == "1" ||
                    item.triggerTiming == "0") && item.retainProductList.isNotEmpty()
        }
        Logger2.log(4, "VipBackKey", null, "Nonmember.finishActivity triggerItemFound=${triggerItem != null}")
        // Retention runs at most once per page. isLoaded is set before the click, so a later back
        // press finishes the page, as does one after the pay retain dialog was shown.
        if (triggerItem != null && !isPayRetainDialogShown && !isLoaded) {
            isLoaded = true
            skipCount = 1
            // If the retention flow throws, the page still closes, so the back key is never
            // swallowed.
            try {
                Logger2.log(4, "VipBackKey", null, "Nonmember -> doSomethingBeforeSkip")
                onProductClick(triggerItem, null)
            } catch (t: Throwable) {
                Logger2.logError("VipBackKey", t, "Nonmember.doSomethingBeforeSkip crashed, fallback finish")
                finish()
                overridePendingTransition(0, R.anim.subscribe_exit_activity_anim)
            }
        } else {
            Logger2.log(4, "VipBackKey", null, "Nonmember -> dismissWithAnimation (no retention)")
            finish()
            overridePendingTransition(0, R.anim.subscribe_exit_activity_anim)
        }
    }

    override fun reportPriceClick(product: ProductListData.ListData, productPosition: Int) {
        // Nothing is reported while windowConfig is null.
        windowConfig?.let { windowConfig ->
            val paramMap = HashMap<String, String>(8 + windowConfig.pointArgs.customParams.size)
            paramMap["sub_period"] = "${product.getStrSubPeriod()}"
            // Positions are reported 1-based: index 0 becomes "1".
            paramMap["position_id"] = "${productPosition + 1}"
            paramMap["product_id"] = product.productId
            paramMap["sub_type"] = "${product.getSubType()}"
            paramMap["offer_type"] = "${product.getOfferType()}"
            paramMap["business_trace_id"] = windowConfig.pointArgs.traceId
            paramMap["tab_code"] = tabCode
            // Custom params go in after the fixed keys, so a custom key with the same name
            // replaces the fixed value.
            paramMap.putAll(windowConfig.pointArgs.customParams)
            SubscribeTrackHelper.putAddOnFlag(paramMap, product)
            SubStatistics.reportEvent("vip_halfwindow_price_click", period = product.getStrSubPeriod(), businessTraceId = windowConfig.pointArgs.traceId, customParams = paramMap)
        }
    }

    /**
     * Shared by every instance of this page.
     */
    companion object {
        var windowConfig: MTSubWindowConfigForServe? = null
        var tabCode = ""
        var countDownData = ProductListsData()
    }

}
