package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import app.analytics.SubStatistics
import android.content.Intent
import android.util.SparseArray
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListData
import billing.model.ProductListsData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.PayFlowListener
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import databinding.ActivityBinding
import app.pricing.PriceFormatter
import pricing.getBizCodeIfSelected
import pricing.getSelectedOrDefault
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseViewHolderHandler
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.suspendCoroutine

class VipSubMixedMemberActivity :
    BaseCompatActivity(),
    View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    @JvmField
    var binding: ActivityBinding? = null

    @JvmField
    var adapter: VipSubBannerController? = null

    @JvmField
    val fragmentClasses = SparseArray<Class<out BaseViewHolderHandler<*>>>()

    @JvmField
    var strokeLayout: GradientStrokeLayout? = null

    @JvmField
    var extraParams = ConcurrentHashMap<String, String>(16)

    companion object {
        @JvmField
        var windowConfig: MTSubWindowConfigForServe? = null
        @JvmField
        var apiCallback: VipPurchaseListener? = null
        @JvmField
        var defaultPointArgs = EntranceCategoryConfigListData()
        @JvmField
        var tabCode = ""
        @JvmField
        var mainProductList = ProductListData()
        @JvmField
        var countdownInfo = ProductListsData()
        @JvmField
        var currentCards: List<VipSubBanner> = ArrayList()


        suspend fun fetchEntrance(
            config: MTSubWindowConfigForServe,
            bizCode: String = "",
            force: Boolean = false
        ) = suspendCoroutine { continuation ->
            // A blank biz code falls back to the configured entrance code
            val targetBizCode = if (bizCode.isBlank()) null else bizCode
            val finalBizCode = targetBizCode ?: config.entranceBizCode
            VipSubApiHelper.requestMarketingModuleData(
                finalBizCode,
                config.appId,
                config.vipGroupId,
                config.pointArgs.traceId,
                ProductListResumeCallback(continuation),
                force
            )
        }

        suspend fun fetchMixedData(config: MTSubWindowConfigForServe) =
            suspendCoroutine { continuation ->
                val defaultProductSelections = config.defaultProductSelections
                VipSubApiHelper.getEntranceProductsGroup(
                    config.appId,
                    tabCode,
                    config.vipGroupId,
                    AppContextHolder.billingEnabled,
                    config.pointArgs.traceId,
                    ProductRequestCallback(continuation),
                    config.userLayerCode,
                    config.closeUserLayer,
                    getBizCodeIfSelected(tabCode, defaultProductSelections),
                    getSelectedOrDefault(
                        tabCode,
                        config.defaultProductSelections,
                        config.defaultProductId
                    )
                )
            }

        fun openActivity(
            lists: ProductListsData,
            cards: List<VipSubBanner>,
            config: MTSubWindowConfigForServe,
            activity: FragmentActivity,
        ) {
            val fragment = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
            if (fragment is VipSubLoadingDialog) {
                Logger2.info(
                    "VipSubLoadingDialog",
                    ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
                )
                fragment.dismissAllowingStateLoss()
            } else {
                val current = VipSubLoadingDialog.currentInstance
                if (current != null) {
                    Logger2.info("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                    current.dismissAllowingStateLoss()
                } else {
                    Logger2.info("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
                }
            }

            SubStatistics.trackEntranceEvent(
                config.appId.toString(),
                config.appScene,
                config.callerType,
                "5",
                config.pointArgs.traceId,
                tabCode,
                "0"
            )

            if (lists.productList.isNotEmpty()) {
                PriceFormatter.applyDiscounts(lists, entranceCode = tabCode)

                countdownInfo = lists
                mainProductList = ProductListData(lists.productList[0].products)
                currentCards = cards
                val intent = Intent(activity, VipSubMixedMemberActivity::class.java)
                windowConfig = config
                config.pointArgs?.customParams?.put(
                    "product_entrance_type",
                    lists.entranceMode.toString()
                )
                windowConfig?.pointArgs?.customParams?.put(
                    "half_window_type",
                    "0"
                )
                windowConfig?.vipWindowCallback?.let {
                    PayFlowListener.checkDataList(mainProductList.data)
                }
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.alpha_show, 0)
            } else {
                SubStatistics.trackCfEventDefault(
                    contentId = config.appId.toString(),
                    sceneId = config.appScene,
                    actionName = config.callerType,
                    finalizeProductResultData = "",
                    traceId = config.pointArgs.traceId,
                    entranceCode = tabCode
                )
            }
        }

        fun onLoadFailed(activity: FragmentActivity?) {
            val fragment = activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
            if (fragment is VipSubLoadingDialog) {
                Logger2.info(
                    "VipSubLoadingDialog",
                    ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
                )
                fragment.dismissAllowingStateLoss()
            } else {
                val current = VipSubLoadingDialog.currentInstance
                if (current != null) {
                    Logger2.info("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                    current.dismissAllowingStateLoss()
                } else {
                    Logger2.info("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
                }
            }
            apiCallback?.onStart()
            Toast.makeText(
                AppContextHolder.context,
                R.string.subxml_no_price_unselectable_message,
                Toast.LENGTH_LONG
            ).show()
            Logger2.info("VipSubDialogFragment", "")
        }


        fun onDualTabLoadFailed(
            activity: FragmentActivity?,
            throwable: Throwable,
        ) {
            val fragment = activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
            if (fragment is VipSubLoadingDialog) {
                Logger2.info(
                    "VipSubLoadingDialog",
                    ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
                )
                fragment.dismissAllowingStateLoss()
            } else {
                val current = VipSubLoadingDialog.currentInstance
                if (current != null) {
                    Logger2.info("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                    current.dismissAllowingStateLoss()
                } else {
                    Logger2.info("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
                }
            }
            apiCallback?.onStart()
            val isNoNet = AppContextHolder.billingEnabled &&
                !MTSub.billingClientIsReady()
            if (!isNoNet || !AppContextHolder.suppressToast) {
                val strRes = if (isNoNet) {
                    R.string.subxml_bind_failed_message
                } else {
                    R.string.subxml_no_price_unselectable_message
                }
                Toast.makeText(AppContextHolder.context, strRes, Toast.LENGTH_LONG).show()
            }
            Logger2.error("VipSubMixedMemberActivity", throwable, "dual-tab load failed")
        }
    }
}
