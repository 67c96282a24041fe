package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import app.analytics.SubStatistics
import billing.model.ErrorData2
import billing.model.ProductListData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

/**
 * Callback executed after product list fetch completes.
 * Stores the product catalog, marks the default product as preferred, reports the result
 * and shows the dialog when products exist.
 */
class ProductsLoadCallback(
    private val presenter: RechargeHalfWindowFragment,
    private val requestId: Long,
    private val config: MTSubWindowConfigForServe,
    private val activity: FragmentActivity,
) : MTSub.MTSubCallback<ProductListData> {

    override fun onFailed2(errorData: ErrorData2) {
        presenter.callback?.onDestroyed()
        presenter.resultListener?.onRelease()
    }

    override fun isHandled(): Boolean = false

    override fun onCallback(requestBody: ProductListData) {
        presenter.productCatalog = requestBody
        val all = requestBody.products
        val defaultPreferredProductId = presenter.config.defaultProductId.trim()
        if (defaultPreferredProductId.isNotBlank()
            && all.isNotEmpty() && all.any { it.productId == defaultPreferredProductId }
        ) {
            all.forEach {
                val isPreferred = if (it.productId == defaultPreferredProductId) 1 else 0
                it.preferred = isPreferred
            }
        }
        val analysisRequestIdStr = requestId.toString()
        SubStatistics.trackCfEvent(
            analysisRequestIdStr,
            config.appScene, config.callerType, "2",
            presenter.config.pointArgs.traceId,
            presenter.bizCode, "0"
        )
        if (presenter.productCatalog.products.isNotEmpty()) {
            presenter.show(activity.supportFragmentManager, presenter.dialogTag)
        } else {
            SubStatistics.trackCfEventDefault(
                analysisRequestIdStr,
                config.appScene, config.callerType, "", presenter.config.pointArgs.traceId,
                presenter.bizCode
            )
            presenter.callback?.onDestroyed()
            presenter.resultListener?.onRelease()
        }
    }
}
