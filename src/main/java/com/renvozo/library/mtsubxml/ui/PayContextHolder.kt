package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListData
import com.renvozo.library.mtsubxml.MTSubPayWindowKt
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Asks the host's pay window callback whether a product may be paid for before the purchase
 * window pays it.
 */
object PayContextHolder {
    /**
     * Hands the product and the pay extras to [callback] (the host may hold or change the purchase);
     * [onAllowed] runs once the host lets the purchase go on. Without a callback it runs at once.
     */
    @JvmStatic
    fun request(
        callback: MTSubPayWindowKt.PayCallback?,
        product: ProductListData.ListData,
        transferData: ConcurrentHashMap<String, String>,
        onAllowed: (String, ProductListData.ListData) -> Unit
    ) {
        if (callback == null) {
            onAllowed("allowed", product)
            return
        }
        // The holder's flag lets only the first answer through.
        callback.onSubmitData(product, transferData, CallbackHolder(AtomicBoolean(false), onAllowed, product) {})
    }
}
