/*
 * Starts the billing purchase flow for one product when invoked as a BillingResultListener. It
 * builds BillingFlowParams according to skuType and derives the account and profile ids from gid,
 * uid and profileId. It then reports a statistics event, launches the flow on the activity, and
 * either caches the params by product id on the parent or reports the failure through notifyError.
 * The parent is held weakly and must still exist for anything past the first check to happen.
 */
package billing

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.statistics.StatisticsHelper
import billing2.BillingParams
import billing2.SkuBean
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.library.mtsub.core.api.billingResponseToErrorCode
import util.JsonHelper
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.UUID

class LaunchBillingCallback(
    parent: GooglePlayBilling,
    val mBillingParams: BillingParams,
    val mSkuDetails: SkuBean,
    val activity: FragmentActivity?
) : BillingResultListener {

    /**
     * A weak reference, so a pending callback does not keep the billing object alive; if the
     * parent has been collected, onBillingResult only logs.
     */
    private val parentRef = WeakReference(parent)

    override fun onBillingResult(billingResult: BillingResult?) {
        val parent = parentRef.get()
        if (parent == null) {
            LogUtils.e("LaunchBilling unknown call at parent is null!")
            return
        }
        if (activity == null) {
            // Reports code 6 with the params before any flow params or statistics are built.
            parent.notifyError("mActivity == null", 6, mBillingParams)
            return
        }
        // Stored before the launch, whatever its outcome. It is held softly, so the params may be
        // dropped under memory pressure.
        parent.cachedParamsRef = SoftReference(mBillingParams)
        val skuBean = mSkuDetails
        // Flow params depend on skuType: "subs" and any unrecognised type share
        // buildSubscriptionParams, while "inapp" and "inapp_consume" carry the product without an
        // offer token and differ only in the profile id suffix.
        val builder: BillingFlowParams.Builder =
            when (mBillingParams.skuType) {
                "subs" -> {
                    buildSubscriptionParams()
                }

                "inapp" -> {
                    BillingFlowParams.newBuilder().apply {
                        setObfuscatedAccountId(buildAccountId())
                        setObfuscatedProfileId(buildProfileId("inapp"))
                        val paramsList = ArrayList<BillingFlowParams.ProductDetailsParams>()
                        paramsList.add(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(skuBean.productDetails)
                                .build()
                        )
                        setProductDetailsParamsList(paramsList)
                    }
                }

                "inapp_consume" -> {
                    BillingFlowParams.newBuilder().apply {
                        val paramsList = ArrayList<BillingFlowParams.ProductDetailsParams>()
                        paramsList.add(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(skuBean.productDetails)
                                .build()
                        )
                        setProductDetailsParamsList(paramsList)
                        setObfuscatedAccountId(buildAccountId())
                        setObfuscatedProfileId(buildProfileId("inapp_consume"))
                    }
                }

                else -> {
                    buildSubscriptionParams()
                }
            }

        // sku_id is empty when the params carry no product details. This event is sent for every
        // type before the launch.
        val skuId = mBillingParams.skuBean?.productDetails?.productId ?: ""
        val skuType = mBillingParams.skuType
        val params = HashMap<String, String?>(8)
        params["sku_id"] = skuId
        params["sku_type"] = skuType
        StatisticsHelper.reportEvent("mtiab_payment_before_launch", params)

        var selectedSubscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails? = null
        // Looks for the subscription offer whose token equals the chosen offer token, the same
        // value buildSubscriptionParams sets. The match only feeds the debug log below, not the
        // flow params.
        mSkuDetails.productDetails.subscriptionOfferDetails?.find {
            val currentOfferId = if (mSkuDetails.isSubscription) {
                val offerDetails = mSkuDetails.offerDetails
                if (offerDetails != null) {
                    offerDetails.offerToken
                } else {
                    LogUtils.d("getCurrentOfferID SubscriptionOfferDetails is null")
                    ""
                }
            } else {
                ""
            }
            it.offerToken == currentOfferId
        }?.also {
            selectedSubscriptionOfferDetails = it
        }

        if (LogUtils.isDebug) {
            val skuDetailsJ = JsonHelper.toJson(mSkuDetails)
            val orderDetailsJ = JsonHelper.toJson(selectedSubscriptionOfferDetails)
            LogUtils.d("[launchBillingFlow] finalSkuBean=$skuDetailsJ, selectedSubscriptionOfferDetails=$orderDetailsJ")
        }

        // Only the immediate BillingResult of the launch call is checked here.
        val responseCode = parent.billingClient.launchBillingFlow(activity, builder.build())
        val responseCodeInt = responseCode.responseCode
        val debugMsg = responseCode.debugMessage
        LogUtils.d("responseCode:$responseCodeInt,debugMsg:$debugMsg")
        if (responseCodeInt == 0) {
            // Only the exact "subs" type sends the after-launch event; unrecognised types built
            // with subscription params do not.
            if ("subs".equals(mBillingParams.skuType)) { //订阅埋点，单独处理
                val skuId = mBillingParams.skuBean?.productDetails?.productId ?: ""
                val skuType = mBillingParams.skuType
                val params = HashMap<String, String?>(8)
                params["sku_id"] = skuId
                params["sku_type"] = skuType
                StatisticsHelper.reportEvent("mtiab_payment_after_launch", params)
            }
            // Cached under the product id of mSkuDetails, and only when the launch returned 0.
            parent.paramsBySku.put(mSkuDetails.productDetails.productId, mBillingParams)
            LogUtils.d("put googleBillingParams for order to cache. sku:${mSkuDetails.productDetails.productId},billingParams :$mBillingParams")
        } else {
            val debugMsg = responseCode.debugMessage
            // On a failed launch, the BillingResult is converted to an error code and reported
            // together with the params.
            parent.notifyError(debugMsg, billingResponseToErrorCode(responseCode), mBillingParams)
        }
    }

    /**
     * Builds subscription flow params: the offer token comes from offerDetails when isSubscription
     * is set, the account id from uid or "UID" plus a random UUID, and the profile id from
     * buildProfileId("subs").
     */
    private fun buildSubscriptionParams(): BillingFlowParams.Builder {
        return BillingFlowParams.newBuilder().apply {
            val paramsList = ArrayList<BillingFlowParams.ProductDetailsParams>()
            paramsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(mSkuDetails.productDetails)
                    .setOfferToken(
                        if (mSkuDetails.isSubscription) {
                            val offerDetails = mSkuDetails.offerDetails
                            if (offerDetails != null) {
                                offerDetails.offerToken
                            } else {
                                LogUtils.d("getCurrentOfferID SubscriptionOfferDetails is null")
                                ""
                            }
                        } else {
                            ""
                        }
                    )
                    .build()
            )
            setProductDetailsParamsList(paramsList)
            val upgradeSkuId = mBillingParams.replacePurchaseToken
            // With uid, gid and profileId all empty, the account id is "UID<uuid1>" while the
            // profile id is "GID<uuid2>&&subs", because buildProfileId falls back to the gid-based
            // id with a fresh UUID.
            var currentUid = mBillingParams.uid ?: ""
            if (TextUtils.isEmpty(currentUid)) {
                currentUid = "UID" + UUID.randomUUID().toString()
            }
            setObfuscatedAccountId(currentUid)
            setObfuscatedProfileId(buildProfileId("subs"))
            // Replacement params are set only when both replaceSku and replacePurchaseToken are
            // non-empty. The old token is replacePurchaseToken, held in upgradeSkuId.
            if (!TextUtils.isEmpty(mBillingParams.replaceSku) && !TextUtils.isEmpty(upgradeSkuId)) {
                setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(upgradeSkuId)
                        .setSubscriptionReplacementMode(mBillingParams.replaceProrationMode)
                        .build()
                )
            }
        }
    }

    /**
     * 设置用户的唯一id，如果请求时该参数留空，则默认使用GID开头 + UUID
     */
    private fun buildAccountId() = if (!TextUtils.isEmpty(mBillingParams.gid)) {
        // Each call with an empty gid draws a new UUID, so the account id and a profile id built
        // for the same flow carry different UUIDs.
        mBillingParams.gid ?: ""
    } else { //随机生成UUID
        "GID" + UUID.randomUUID().toString()
    }

    /**
     * A non-empty profileId is used as it is. Otherwise the result is the gid-based account id
     * plus "&&" and the type; for example, gid "g1" with type "inapp" gives "g1&&inapp".
     */
    private fun buildProfileId(skuType: String): String {
        val profileId = mBillingParams.profileId
        return if (!TextUtils.isEmpty(profileId)) {
            profileId ?: ""
        } else {
            buildAccountId() + "&&" + skuType
        }
    }
}
