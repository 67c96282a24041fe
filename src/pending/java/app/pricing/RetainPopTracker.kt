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
        // Each click sends two events: a generic one with the caller's params, and a detailed one
        // with product and point fields.
        SubStatistics.trackEvent(
            "vip_retention_pop_click",
            currentEventParams = currentEventParams
        )
        // The params are copied so that adding click_btn and product fields leaves
        // pointArgs.customParams unchanged.
        val dataMap = HashMap<String, String>(pointArgs.customParams)
        dataMap["click_btn"] = historicalClickButton
        SubscribeTrackHelper.putProductInfo(dataMap, product)
        val cp = product.subPeriod
        val fp = product.productType
        val sku = product.productId
        SubStatistics.trackEvent(
            "vip_retain_halfwindow_click",
            currentEventParams = dataMap,
            rp = pointArgs.materialId,
            funid = pointArgs.functionId,
            cp = cp,
            fp = fp,
            sku = sku,
            traceId = pointArgs.traceId
        )
    }
}
