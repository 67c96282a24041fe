/*
 * Looks up product details for a list of product ids of one type once a billing result arrives,
 * and turns the answer into SkuBean objects. The owning GooglePlayBilling is held only weakly. If
 * it is gone before the query starts, the callback gets an error; if it is gone when the answer
 * arrives, nothing is cached. On success each detail is stored in the owner's cache map for the
 * type, its product type is recorded in skuOverrides, and the beans reach onLinkedListLoaded in
 * answer order. A non-OK response goes to onError.
 */
package billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.renvozo.iab.googlepay.internal.util.BillingCallback
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.library.mtsub.core.api.billingResponseToErrorCode
import billing2.SkuBean
import org.json.JSONException
import java.lang.ref.WeakReference
import java.util.LinkedList

internal class ProductDetailsQuery(
    parent: GooglePlayBilling,
    val callback: BillingCallback,
    val skusList: List<String>,
    val skuType: String
) : BillingResultListener {

    /**
     * A weak reference does not keep the owner reachable while a query is pending; each use
     * re-reads it and handles null.
     */
    private val parentRef: WeakReference<GooglePlayBilling> = WeakReference(parent)

    override fun onBillingResult(result: BillingResult) {
        val manager = parentRef.get()?.billingClient
        // Without a client no query is sent, and callback.onError is the only result.
        if (manager == null) {
            LogUtils.w("the mBillingClient is null  where it must not be null.")
            callback.onError(13, "BillingClient is incorrected.")
            return
        }
        // Each id becomes one Product entry with the same skuType. For example, ids [a, b] with
        // type subs give two entries, both subs.
        val products = mutableListOf<QueryProductDetailsParams.Product>()
        skusList.forEach {
            products.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(skuType)
                    .build()
            )
        }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(products)
            .build()
        manager.queryProductDetailsAsync(params, ProductDetailsCallback(callback, skuType))
    }

    /**
     * Being an inner class, it reads parentRef when the answer arrives instead of capturing the
     * owner when the query is made.
     */
    inner class ProductDetailsCallback(val callback: BillingCallback, val skuType: String) :
        ProductDetailsResponseListener {
        override fun onProductDetailsResponse(
            billingResult: BillingResult,
            productDetailsResult: QueryProductDetailsResult
        ) {
            val detailsList = productDetailsResult.productDetailsList
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Unfetched products are only counted in the log; they produce no SkuBean and no
                // error.
                LogUtils.d("querySkuDetailsAsync callback. resultList len:${detailsList.size}, unfetched len:${productDetailsResult.unfetchedProductList.size}")
                val result = LinkedList<SkuBean>()
                // If the owner was released in the meantime, nothing is cached and onLinkedListLoaded still
                // receives an empty list.
                val parent = parentRef.get()
                if (parent == null) {
                    LogUtils.d("parent is null!")
                } else {
                    if (detailsList.isNotEmpty()) {
                        // Beans are written into the returned map by productId, so a repeated id
                        // overwrites the earlier bean.
                        val cacheMap = parent.getCacheMap(skuType, true)
                        for (skuDetail in detailsList) {
                            val skuBean = SkuBean(skuDetail)
                            cacheMap[skuDetail.productId] = skuBean
                            parent.skuOverrides[skuDetail.productId] = skuDetail.productType
                            LogUtils.d("querySkuDetailsAsync,details:[${skuDetail.description}]")
                            try {
                                result.add(skuBean)
                            } catch (je: JSONException) {
                                LogUtils.e(Log.getStackTraceString(je))
                            }
                        }
                    } else {
                        LogUtils.d("get sku details from google is empty")
                    }
                }
                callback.onLinkedListLoaded(result)
            } else {
                // The code passed on comes from billingResponseToErrorCode, not directly from
                // billingResult.responseCode.
                callback.onError(
                    billingResponseToErrorCode(billingResult),
                    billingResult.debugMessage
                )
                LogUtils.d("querySkuDetailsAsync  callback. BillingResult{responseCode:${if (billingResult != null) "BillingResult{responseCode: ${billingResponseToErrorCode(
                    billingResult
                )}, debugMessage: ${billingResult.debugMessage}" else "BillingResult(null)"}}")
            }
        }
    }
}
