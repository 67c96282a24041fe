/*
 * Reports a click on the retention popup as two analytics events. The first carries the caller's
 * current parameters. The second carries the popup's point arguments, the earlier clicked button
 * and the product details.
 */
package app.pricing

import billing.model.ProductListData
import app.analytics.SubStatistics
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import java.util.HashMap

object RetainPopTracker {
    fun reportPopupAction(
        product: ProductListData.ListData,
        pointArgs: MTSubWindowConfig.PointArgs,
        currentEventParams: HashMap<String, String>,
        historicalClickButton: String
    ) {
        SubStatistics.trackEvent(
            "vip_retention_pop_click",
            customParams = currentEventParams
        )
        // This copies the custom params into a new map, so adding click_btn and product info does
        // not change pointArgs itself.
        val dataMap = HashMap<String, String>(pointArgs.customParams)
        dataMap["click_btn"] = historicalClickButton
        SubscribeTrackHelper.putProductInfo(dataMap, product)
        val cp = product.subPeriod
        val fp = product.productType
        val sku = product.productId
        SubStatistics.trackEvent(
            "vip_retain_halfwindow_click",
            customParams = dataMap,
            materialId = pointArgs.materialId,
            functionId = pointArgs.functionId,
            subPeriod = cp,
            productType = fp,
            productId = sku,
            traceId = pointArgs.traceId
        )
    }
}
