/*
 * Shows a membership purchase page of one or more entrance tabs, each with a product list, a top
 * banner carousel, retain popups and red envelope promotions. The companion object loads category
 * config, products and banners, stores them and windowConfig in static fields, and only then
 * starts the activity, whose onCreate and initContentView read them. switchTab copies the per-tab
 * fields into mainProductList, countdownInfo, currentCards and tabCode and rebuilds the list and
 * banner. Clicks reach onProductClick through onEvent and onClick. A current tab of categoryType 2
 * or 3 switches the page to a banner-less, expanded style.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.CountDownTimer
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account2.MTAccountProvider as DefaultAccountProvider
import app.account2.SessionHolder
import app.analytics.Logger2
import app.analytics.SubStatistics
import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListData
import billing.model.ProductListsData
import billing.model.VipInfoByEntranceData
import ui.button.ButtonTask
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import com.renvozo.library.mtsubxml.widget.RetainPopupManager
import databinding.ActivityBinding
import java.util.concurrent.ConcurrentHashMap
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseViewHolderHandler
import app.subscription2.OrderExtensions
import app.pricing.ExposureTracker
import app.pricing.ScreenUtils
import app.pricing.SubscribeTrackHelper
import app.pricing.ViewUtils
import app.pricing.findSelectedIndex
import app.pricing.loadImageSafely
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import appcontext.AppContextHolder
import ui.button.ButtonTask as ActivityTask
import app.pricing.DialogTextHelper
import android.content.Intent
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.library.mtsubxml.PayFlowListener as IVipWindowCallback
import app.subscription2.getFirstItem as getFirstItemOrNull
import com.renvozo.library.mtsubxml.ui.ScrollToPositionTask as ScrollToPositionRunnable
import app.vip.ui.SelectablePlanItem
import app.vip.ui.GradientPlanCard
import app.vip.ui.ThemeColorApplier
import java.util.ArrayList
import java.util.HashMap
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.core.view.isVisible
import billing.model.VirtualCurrencyBalanceReqData
import app.pricing.ClickGuard
import app.pricing.ConfigHelper
import app.pricing.ResourceHelper
import app.pricing.VipSubToastManager
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.widget.RedEnvelopeDialog
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.PayFlowListener
import app.pricing.PriceFormatter
import app.pricing.getBizCodeIfSelected
import app.pricing.getSelectedOrDefault
import kotlin.coroutines.suspendCoroutine
import dispatch.AppDispatchers as AppCoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import billing.model.EntranceCategoryConfigReqData
import app.pricing.buildSelectionJson
import com.renvozo.library.mtsubxml.ui.SubDialogLayoutHelper as MixedMemberLayoutHelper
import billing.model.PayResultListener
import billing.model.CallbackResult
import billing.model.ErrorData2
import app.subscription2.SubscriptionErrorChecks

/**
 * 混合会员页：计算顶部 Banner 与底部区域的布局，格式化倒计时，
 * 返回时处理挽留弹窗，并上报商品点击。
 */
class VipSubMixedMemberActivity(
) : BaseCompatActivity(),
    View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    val productIndexMap = ConcurrentHashMap<String, Int>()

    /**
     * Its pending posts on the root view are removed together with the layout listener in
     * removeBannerLayoutListener.
     */
    val bannerRunnable = ButtonTask(this, 2)

    /**
     * Sizes the top banner from what the bottom area leaves. Collapsed, it sums the heights with
     * margins of six bottom views plus 20dp and subtracts that from the screen height, with a
     * floor of 0. It then takes the larger of that and the screen width, so the banner is never
     * shorter than it is wide. Example at 1080x2400: a reserve of 900 gives 1500, while a reserve
     * of 1600 gives 800, so 1080 is used. Both results are cached before the params are touched.
     */
    fun updateBannerLayout(binding: ActivityBinding) {
        val bannerRecycler = binding.topBannerRecycler
        val displayMetrics = bannerRecycler.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // In the expanded layout only the width follows the screen; the height set earlier is kept
        // and the cached values are not updated.
        if (expanded) {
            bannerRecycler.layoutParams.width = screenWidth
            return
        }
        // measureLayoutHeightWithMargins prefers a fixed height in the layout params over the
        // laid-out one, so views not laid out yet still count when their height is fixed. GONE
        // views count 0.
        val flexHeight = measureLayoutHeightWithMargins(binding.flexBoxLayout)
        val agreementHeight = measureLayoutHeightWithMargins(binding.protocolAgreement)
        val submitHeight = measureLayoutHeightWithMargins(binding.submitWrap)
        val countdownHeight = measureLayoutHeightWithMargins(binding.countdownLayout)
        val giftHeight = measureLayoutHeightWithMargins(binding.buyGiftLayout)
        val productRecyclerHeight = measureLayoutHeightWithMargins(binding.nonmemberRecycler)
        val bottomReserve = (giftHeight + productRecyclerHeight + countdownHeight + 
                          submitHeight + agreementHeight + flexHeight + DensityUtils.dpToPxInt(20))
        val screenHeight = ScreenUtils.getScreenHeight(bannerRecycler.context)
        val availableHeight = screenHeight - bottomReserve
        val actualHeight = availableHeight.coerceAtLeast(0)
        val calculatedHeight = maxOf(screenWidth, actualHeight)
        cachedBottomHeight = bottomReserve
        cachedBannerHeight = calculatedHeight
        val params = bannerRecycler.layoutParams
        // Params are reassigned only when width or height differ, because reassigning requests a
        // new layout; this keeps the call cheap when it runs from layout callbacks and posted
        // tasks.
        if (params.width != screenWidth || params.height != calculatedHeight) {
            params.width = screenWidth
            params.height = calculatedHeight
            bannerRecycler.layoutParams = params
        }
    }

    /**
     * The last bottom reserve and banner height computed by updateBannerLayout in the collapsed
     * state; the expanded branch leaves both unchanged.
     */
    var cachedBannerHeight = 0
    var cachedBottomHeight = 0

    /**
     * Returns the height left for the product list. It takes the screen width and the current
     * heights with margins of five bottom views from the screen height, plus a padding of 4dp in
     * landscape or 20dp otherwise, and never returns less than 0. It uses
     * measureViewHeightWithMargins, so views not laid out yet count 0. Example: 2400 − 1080 − (500
     * + 60) = 760. updateProductListHeight treats 0 as no limit.
     */
    fun calculateBannerSpace(): Int {
        val binding = this.binding ?: return 0
        val screenHeight = ScreenUtils.getScreenHeight(this)
        // No binding or an unknown screen height gives 0, which the list sizing reads as no cap
        // rather than as a zero-height list.
        if (screenHeight <= 0) return 0
        val width = binding.topBannerRecycler.resources.displayMetrics.widthPixels
        val bottomPadding = DensityUtils.dpToPxInt(if (ScreenUtils.isLandscape(this)) 4 else 20)
        val bannerHeight = screenHeight - width - (measureViewHeightWithMargins(binding.buyGiftLayout) 
                        + measureViewHeightWithMargins(binding.countdownLayout) 
                        + measureViewHeightWithMargins(binding.submitWrap) 
                        + measureViewHeightWithMargins(binding.protocolAgreement) 
                        + measureViewHeightWithMargins(binding.flexBoxLayout) 
                        + bottomPadding)
        return bannerHeight.coerceAtLeast(0)
    }

    /**
     * Added by LayoutHeightUpdateRunnable before it sets the product list height: on the next
     * layout of the list it removes itself and sizes the banner to the space left.
     */
    class LayoutChangeOnceListener(val activity: VipSubMixedMemberActivity) : View.OnLayoutChangeListener {
        /**
         * Removes itself before doing any work, so the banner resize that follows cannot bring it
         * back here on a later layout pass. With no binding the removal still happens and nothing
         * is resized.
         */
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            v.removeOnLayoutChangeListener(this)
            activity.binding?.let { activity.updateBannerLayout(it) }
        }
    }

    var bannerHeightOffset = 0

    /**
     * Holds a height despite its name. applyExpandedState stores headerView's height here when
     * expanding and writes it back to the header's params when collapsing. 0 means nothing was
     * saved, and the header keeps its own params.
     */
    @JvmField var bannerWidth = 0

    var positions: IntArray? = null

    /**
     * Set by switchTab when the page style changes and cleared by removeBannerLayoutListener.
     * While it is null, animateViewsIn does nothing.
     */
    var layoutStabilityListener: LayoutStabilityListener? = null

    var retainPopupDisplayTimestamp: Long = 0

    var currentTabIndex = 1

    /**
     * Clears the listener field before looking at the binding, so the stored listener is dropped
     * even without a view tree. With a root view it also removes the global layout listener and
     * any pending post of bannerRunnable. Called from animateViewsIn, switchTab and onDestroy.
     */
    fun removeBannerLayoutListener() {
        val listener = layoutStabilityListener ?: return
        layoutStabilityListener = null
        val decorView = binding?.rootView ?: return
        decorView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        decorView.removeCallbacks(bannerRunnable)
    }

    /**
     * 展示挽留弹窗；没有可挽留的商品时，若由返回键触发则直接关闭页面
     */
    fun doSomethingBeforeSkip(item: ProductListsData.RetainPopup, product: ProductListData.ListData?) {
        // Only the first product of the retain list is offered. With no product the page closes at
        // once only on the back-key path (finishMode 1). On the purchase-failure path finishMode
        // is left as it is, so the page stays open.
        val firstProduct = item.retainProductList.firstOrNull()
        if (firstProduct == null) {
            if (finishMode == 1) {
                finish()
                overridePendingTransition(0, 2130772026)
            }
            return
        }
        // The product is flagged as a retain product before the popup shows, so the flag travels
        // with it into onProductClick when the user accepts.
        firstProduct.isRetain = 1
        // windowConfig must be set here. finishActivity catches anything thrown by this method and
        // closes the page instead.
        val config = windowConfig!!
        // onBlocked and onNotShown close the page only on the back-key path, and onDismiss leaves
        // the page open. onClosed marks the retain product as chosen and starts its purchase.
        val callback = object : RetainPopupManager.RetainPopupCallback {
            override fun onBlocked() {
                if (finishMode == 1) {
                    finish()
                    overridePendingTransition(0, 2130772026)
                }
            }

            override fun onDismiss() {}

            override fun onNotShown() {
                if (finishMode == 1) {
                    finish()
                    overridePendingTransition(0, 2130772026)
                }
            }

            override fun onClosed() {
                isRetainProductSelected = true
                onProductClick(firstProduct)
            }
        }
        RetainPopupManager.showRetainPopup(product, item, this, config, callback)
    }

    /**
     * Rebuilds the top banner list for the current cards; [offset] is the height the content
     * below the banner takes.
     */
    fun refreshTopBanner(offset: Int) {
        // Does nothing before a banner controller exists.
        adapter?.refreshBanners(currentCards, 1, offset)
    }

    fun showTopBanner(position: Int) {
        // Returns early with no cards, no binding or no windowConfig. A controller is built here
        // only when none exists yet, and it then uses currentBannerIndex as its auto-play
        // interval.
        if (currentCards.isEmpty()) return
        val binding = this.binding ?: return
        val bannerIndicator = binding.bannerIndicator
        val bannerRecycler = binding.topBannerRecycler
        val config = windowConfig ?: return
        if (adapter == null) {
            adapter = VipSubBannerController(
                bannerRecycler, this, null, config.vipWindowCallback, config.pointArgs,
                bannerIndicator, promoView = null, autoPlayInterval = currentBannerIndex, showTopOffset = false
            )
        }
        // When the banner list already has an adapter, only the indicator's cell count is
        // refreshed and the position argument is ignored. setBanners runs only for a list that has
        // no adapter yet.
        if (bannerRecycler.adapter != null) {
            bannerIndicator.cellCount = currentCards.size
            return
        }
        adapter?.setBanners(currentCards, position)
    }

    /**
     * 返回键退出：有符合条件的挽留弹窗且尚未展示过时先展示挽留，否则直接关闭
     */
    fun finishActivity() {
        // Every retain popup is logged before the choice, so the chosen or missing trigger can be
        // matched against the data.
        Logger2.log(
            4, "VipBackKey", null,
            "Mixed.finishActivity enter retainPopupSize=${countdownInfo.retainPopup.size}" +
                " isPayRetainDialogShown=$isPayRetainDialogShown isPageRetainDialogShown=$isPageRetainDialogShown"
        )
        countdownInfo.retainPopup.forEachIndexed { index, popup ->
            Logger2.log(
                4, "VipBackKey", null,
                "Mixed.retain_popup[$index] trigger_timing=${popup.triggerTiming}" +
                    " productListSize=${popup.retainProductList.size} code=${popup.retainPopupCode}"
            )
        }
        // A popup qualifies when its biz type is not 2, its trigger timing is "0" or "1" and it
        // has products; the first match in list order wins. Example: popups of timing "2", then
        // biz type 2, then timing "1" with one product pick the third.
        val triggerItem = countdownInfo.retainPopup.firstOrNull {
            it.popupBizType != 2 && (it.triggerTiming == "1" || it.triggerTiming == "0") && it.retainProductList.isNotEmpty()
        }
        Logger2.log(4, "VipBackKey", null, "Mixed.finishActivity triggerItemFound=${triggerItem != null}")
        // The back-key popup shows at most once per page and never after the purchase-failure
        // popup. Its flag is set before the popup opens, so a second back press closes the page
        // directly.
        if (triggerItem != null && !isPayRetainDialogShown && !isPageRetainDialogShown) {
            isPageRetainDialogShown = true
            // finishMode 1 makes the popup callbacks in doSomethingBeforeSkip close the page when
            // the popup is blocked, is not shown or has no product.
            finishMode = 1
            try {
                Logger2.log(4, "VipBackKey", null, "Mixed -> doSomethingBeforeSkip")
                doSomethingBeforeSkip(triggerItem, null)
                return
            } catch (e: Throwable) {
                Logger2.logError("VipBackKey", e, "Mixed.doSomethingBeforeSkip crashed, fallback finish")
                finish()
                overridePendingTransition(0, 2130772026)
                return
            }
        }
        Logger2.log(4, "VipBackKey", null, "Mixed -> dismissWithAnimation (no retention)")
        finish()
        overridePendingTransition(0, 2130772026)
    }

    /**
     * Set by PurchaseResultCallback when a login failure shows the retain popup; it stops
     * finishActivity from showing another one.
     */
    var isPayRetainDialogShown = false

    /**
     * Set by finishActivity before its retain popup opens and never reset in this class, so that
     * popup shows once per page instance.
     */
    var isPageRetainDialogShown = false

    /**
     * Set to 1 once finishActivity has chosen to show the back-key retain popup, so the popup
     * callbacks then close the page. Any other value keeps the page open after the popup.
     */
    var finishMode = 0

    /**
     * Set when the user accepts the retain popup, just before that product's purchase starts.
     */
    var isRetainProductSelected = false

    var shouldRefreshData = false

    var isSeconds = false

    var cachedBannerTimestamp = 0L

    var cachedBannerBottomTimestamp = 0L

    /**
     * Null until initContentView inflates the page. Almost every UI method returns at once while
     * it is null, so calls before onCreate, or without windowConfig, do nothing.
     */
    @JvmField var binding: ActivityBinding? = null

    /**
     * When set, updateProductListHeight switches it on for more than six products and reposts its
     * hide task. onDestroy detaches it and clears the field.
     */
    @JvmField var balanceSession: ScrollShadowController? = null

    /**
     * 倒计时定时器
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * 顶部Banner适配器
     */
    var adapter: VipSubBannerController? = null

    @JvmField var adapter3: VipSubBannerController? = null

    var gradientStrokeLayout: GradientStrokeLayout? = null

    var currentView: View? = null

    val fragmentClasses = SparseArray<Class<out BaseViewHolderHandler<*>>>()
    /**
     * The same list object is handed to adapter2 as its data. Clearing it in switchTab therefore
     * empties the adapter's data until notifyDataSetChanged runs after it is refilled.
     */
    val items = ArrayList<BaseRecyclerViewData<*>>(8)

    var extraParams = ConcurrentHashMap<String, String>(16)

    /**
     * The product list adapter. Its view types and listener are set in initContentView, and its
     * theme mode follows the tab in switchTab.
     */
    val adapter2 = BaseRecyclerViewAdapter()

    /**
     * applyExpandedState sets its compactMode to match the expanded state and invalidates the
     * list's decorations when that changes.
     */
    @JvmField val itemDecoration = VipProductItemDecoration(
        DensityUtils.dpToPx(8f), DensityUtils.dpToPx(4f), DensityUtils.dpToPx(8f), false
    )

    /**
     * Starts as an empty product, so reads never meet null before the first bind. It may hold a
     * list item or that item's combinationProduct, depending on the gift switch.
     */
    @JvmField var selectedProduct: ProductListData.ListData = ProductListData.ListData()

    val fieldCodeMap = ConcurrentHashMap<String, String>(16)

    /**
     * 上报商品点击埋点，position 从 0 开始
     */
    fun reportProductClick(product: ProductListData.ListData, position: Int) {
        // Nothing is reported without windowConfig.
        val config = windowConfig ?: return
        val params = HashMap<String, String>(config.pointArgs.customParams.size + 8)
        params["sub_period"] = product.subPeriod.toString()
        // position_id is 1-based: the first row, position 0, reports "1".
        params["position_id"] = (position + 1).toString()
        params["product_id"] = product.productId
        params["sub_type"] = OrderExtensions.status(product).toString()
        params["offer_type"] = OrderExtensions.offerType(product).toString()
        params["business_trace_id"] = config.pointArgs.traceId
        params["tab_code"] = tabCode
        // Custom params are added after the fixed keys, so a custom entry with the same name
        // replaces them. putAddOnFlag runs last.
        params.putAll(config.pointArgs.customParams)
        SubscribeTrackHelper.putAddOnFlag(params, product)
        SubStatistics.onEvent(
            "vip_halfwindow_price_click",
            subPeriod = product.subPeriod,
            traceId = config.pointArgs.traceId,
            customParams = params
        )
    }

    /**
     * Keeps the per-tab banner positions (savePosition, restorePosition) and the selected list
     * index (updateSelection, resolveIndex) across tab switches.
     */
    val eventTracker = ExposureTracker()

    /**
     * Decides per user key whether applyExpandedState sends a balance request; destroyed in
     * onDestroy.
     */
    val balanceRequestSession = VipSubBalanceRequestSession()

    var bannerGap = 8

    /**
     * Set only when the gift tab opens. updateSelectedProduct applies a banner result only when
     * this equals the result's entrance code.
     */
    var entranceCode = ""

    /**
     * Gift tab banner results keyed by entrance code. A hit in switchTab shows the banners at
     * once, without a new request.
     */
    val apiCache = ConcurrentHashMap<String, VipSubApiHelper.VipSubBannerResult>()

    // Its setter would override Activity.setContentView(View) on the JVM.
    @set:JvmName("setContentViewRef")
    var contentView: View? = null
    /**
     * True while the gift tab is shown. In that state updateProductListHeight and refreshContent
     * do nothing and bindProductDetail hides the bottom explanation. switchTab also saves
     * giftBannerController's position instead of bannerController's.
     */
    @JvmField var isGiftHidden: Boolean = false
    var layoutListener: LayoutStabilityListener? = null
    var lastClickTime2 = 0L
    /**
     * Written only by applyExpandedState; true while the page uses the expanded, banner-less
     * layout.
     */
    var expanded = false

    /**
     * Reset to 0 when the page style changes in switchTab.
     */
    @JvmField var bannerHeight: Int = 0
    var scrollPosition: Int = 0
    var footerVisibility: Int = 8
    /**
     * Holds the shown tab's 1-based number, which is passed to eventTracker.updateSelection.
     */
    var columnCount: Int = 1

    var isHalfPayResponse = false

    // ==================== 布局高度相关 ====================

    fun getActionBarHeight(): Int {
        // Resolves actionBarSize from the scroll view's theme, falling back to a dimension
        // resource, or to 64dp with no binding. The result serves as a product row height:
        // switchTab and onEvent store it in SelectablePlanItem.cachedItemHeight, and
        // updateRecyclerHeight multiplies it by the row count.
        val ctx = binding?.scrollView?.context ?: return DensityUtils.dp2px(64)
        val tv = ctx.obtainStyledAttributes(intArrayOf(R.attr.actionBarSize))
        return try {
            tv.getDimensionPixelSize(0, ctx.resources.getDimensionPixelSize(R.dimen.action_bar_default_height))
        } finally {
            // The typed array is recycled in finally, even when the lookup throws.
            tv.recycle()
        }
    }

    // ==================== UI 更新 ====================

    /** 绑定折扣和标题文本到 UI */
    fun bindProductDetail(product: ProductListData.ListData) {
        // The title is scrolled back to 0, so a new text starts at its beginning.
        binding?.discountView?.text = OrderExtensions.getDiscountText(product)
        binding?.titleView?.apply {
            text = OrderExtensions.getOrderTitle(product)
            scrollTo(0, 0)
        }
        // The agreement line follows the current expanded state and reads selectedProduct, not the
        // argument, so callers set selectedProduct first.
        updateAgreementView(expanded)
        // The bottom explanation and gift icon are only updated while AppContextHolder.enabled. Otherwise their
        // state is left unchanged.
        if (AppContextHolder.enabled) {

            if (!isGiftHidden) {
                val explainText = product.bottomExplain?.explain2.orEmpty()
                // hasAll is true when any product in any of the four lists, or its combination
                // product, has a non-blank explain2. A product without one then keeps the
                // explanation row INVISIBLE with a space as text, so the row keeps its height and
                // the bottom area does not shift between products. When no product has one, the
                // row is GONE.
                val hasAll = listOf(firstTabData, secondProductList, thirdProductList, mainProductList)
                    .any { ld ->
                        ld.data.any { item ->
                            val explains = mutableListOf<ProductListData.ListData>()
                            explains.add(item)
                            item.combinationProduct?.let { explains.add(it) }
                            explains.any { it.bottomExplain?.explain2.isNullOrBlank().not() }
                        }
                    }
                binding?.apply {
                    if (explainText.isNotBlank()) {
                        bottomExplainLayout.visibility = View.VISIBLE
                        bottomExplainView.text = explainText
                        // icon2 of 1 shows the gift icon with the configured image, or with the
                        // bundled drawable when that image is empty. With no windowConfig the icon
                        // is made visible without loading a new image.
                        if (product.bottomExplain?.icon2 == 1) {
                            giftIconView.visibility = View.VISIBLE
                            windowConfig?.let { config ->
                                if (config.giftImage2.isNotEmpty()) {
                                    Glide.with(giftIconView).load(config.giftImage2).into(giftIconView)
                                } else {
                                    Glide.with(giftIconView).load(R.drawable.account_sub_pay_result_gift_icon)
                                        .into(giftIconView)
                                }
                            }

                        } else {
                            ViewUtils.hide(giftIconView)
                        }
                    } else {
                        bottomExplainView.text = if (hasAll) " " else ""
                        ViewUtils.hide(giftIconView)
                        if (hasAll) bottomExplainLayout.visibility = View.INVISIBLE else ViewUtils.hide(bottomExplainLayout)
                    }
                }
            } else binding?.bottomExplainLayout?.visibility = View.GONE
        }


        // Category types 2 and 3, the banner-less style, keep the top inset on the scroll view
        // after every bind.
        val popupCode = getPreviousPopupCode(this)
        if (popupCode == 2 || popupCode == 3) {
            binding?.scrollView?.let {
                applyTopInset(it, true)
            }
        }
        binding?.marqueeTitleView?.apply {
            // The marquee title update is posted with a 1 ms delay, so it runs on a later loop
            // pass, after the text and visibility changes above.
            postDelayed(UpdateTitleRunnable(product, this, this@VipSubMixedMemberActivity), 1)
        }

    }

    // ==================== 埋点 ====================

    fun reportPointArgs() {
        // Writes tabCode into the shared transferData and customParams of windowConfig, so every
        // later event of this page carries these keys. It then reports the exposure of the shown
        // tab's products. Runs once from onCreate.
        windowConfig?.let { config ->
            config.pointArgs.apply {
                transferData.put("bizcode", tabCode)
                customParams.put("bizcode", tabCode)
                customParams.put("tab_code", tabCode)
            }
            SubscribeTrackHelper.trackHalfWindowExposure(
                config.pointArgs.customParams,
                config.pointArgs, mainProductList.data
            )
        }
    }

    // ==================== 商品选中逻辑 ====================

    /** 更新选中商品的横幅和 Banner 显示 */
    fun updateSelectedProduct(productId: String, result: VipSubApiHelper.VipSubBannerResult) {
        // Tabs 1 to 3 map to entries 0 to 2. Any other number gives null, which never equals
        // productId, so the method returns early.
        val defaultId = when (currentTabNumber) {
            1 -> defaultPointArgs.data?.getOrNull(0)?.entranceBizCode
            2 -> defaultPointArgs.data?.getOrNull(1)?.entranceBizCode
            3 -> defaultPointArgs.data?.getOrNull(2)?.entranceBizCode
            else -> null
        }
        // Drops any result unless both the current tab's entrance and the current entrance code
        // match this product, so a late response for another tab never replaces the banner.
        if (defaultId != productId || entranceCode != productId) return
        // Reached only for the current gift tab; the header's banner image is loaded from
        // additionalInfo.
        loadImageSafely(giftHeaderView?.findViewById<ImageView>(R.id.iv_banner),
            result.additionalInfo)

        val bannerList = result.banners
        val bannerSize = bannerList.size
        // The saved gift position is clamped to the new list. A cached 5 with 3 banners gives 2,
        // no cached value (-1) gives 0, and an empty list gives 0.
        val scrollTargetIndex = if (bannerSize > 0) {

            val tempIndex = giftPositionCache[productId] ?: -1
            val safeIndex = tempIndex.coerceIn(0, bannerSize - 1)
            safeIndex
        } else 0
        // A banner list with no adapter yet gets refreshBanners, which does not use the saved
        // position. Only a list that is already set up scrolls to that position through
        // setBanners.
        if (giftHeaderView
                ?.findViewById<RecyclerView>(R.id.rv_offer_page)?.adapter == null
        ) {
            giftBannerController?.let {
                it.refreshBanners(bannerList, 2)
            }

        } else {
            giftBannerController?.setBanners(bannerList, scrollTargetIndex)
        }

    }

    /**
     * An empty list gives RecyclerView.NO_POSITION (-1). Otherwise the preferred index comes from
     * findSelectedIndex when the config has defaultProductSelections, else from the first product
     * with preferred 1, or 0. eventTracker.resolveIndex then picks the final index from the tab
     * number passed as position, the list size and that index. Example without selections:
     * preferred flags [0, 1, 0] give 1 as the preferred index.
     */
    fun calcScrollPosition(position: Int, productId: String, listData: ProductListData): Int {
        if (listData.data.isEmpty()) return RecyclerView.NO_POSITION
        val selectedIndex = windowConfig?.defaultProductSelections?.let { selections ->
            findSelectedIndex(selections, productId, windowConfig?.defaultProductId.orEmpty(), listData)
        } ?: listData.data.indexOfFirst { it.preferred == 1 }.coerceAtLeast(0)
        return eventTracker.resolveIndex(position, listData.data.size, selectedIndex)
    }

    // ==================== 动画 ====================

    fun animateViewsIn() {
        // Runs only while a style-change listener is registered, and removeBannerLayoutListener
        // clears that listener first, so the fade-in happens once per style change. Running
        // animations are cancelled, views that are not visible get alpha 1 at once, and visible
        // ones fade in over 120 ms.
        if (layoutStabilityListener == null) return
        removeBannerLayoutListener()
        getBindingViews().forEach { view ->
            view.animate().cancel()
            if (view.visibility != View.VISIBLE) {
                view.alpha = 1f
            } else {
                view.animate().alpha(1f).setDuration(120L).start()
            }
        }
    }
    var viewLocations: IntArray? = null
    var layoutCount = 0
    var hasInitialized = false
    var isConfirmBtnClicked = false
    /**
     * Built once in initContentView; the same object is stored in adapter.
     */
    var bannerController: VipSubBannerController? = null
    /**
     * The card currently drawn as selected in the type-1 list. onEvent resets its look when
     * another card is chosen, and switchTab clears it because the cards are rebound.
     */
    var strokeLayout: GradientStrokeLayout? = null

    // 赠品 Tab 的 header，挂载到 memberTabContainer 后一直持有
    var giftHeaderView: View? = null
    /**
     * Built on the first visit to the gift tab from a RecyclerView in giftHeaderView, then paused,
     * resumed and released together with the page.
     */
    var giftBannerController: VipSubBannerController? = null
    /**
     * topSpacer's top, saved by applyExpandedState when expanding. updateRecyclerHeight subtracts
     * the gift and countdown rows from it to get the space left below the list.
     */
    var bannerPaddingTop = 0

    // 切到赠品 Tab 前 headerInfoView 的可见性
    var lastHeaderVisibility = 8

    // 赠品 Tab 的 banner 位置，按入口 code 记录
    val giftPositionCache = ConcurrentHashMap<String, Int>()
    /**
     * Posted 320 ms after a style change in switchTab. Any earlier post is removed first, so only
     * one is pending.
     */
    val fadeInTask = ActivityTask(this, 2)

    // 当前 Tab 序号（从 1 开始）
    var currentTabNumber = 1

    /**
     * 切换到第 [index] 个入口 Tab：保存上一个 Tab 的 banner 位置、切换主题，
     * 赠品 Tab 显示赠品 header，其余 Tab 刷新商品列表与 banner。
     */
    fun switchTab(index: Int) {
        // Returns early with no binding, with an index outside the category list, or when the tab
        // is already shown. index is 0-based and currentTabNumber is 1-based.
        val currentBinding = binding ?: return
        val tabBar = currentBinding.memberTabBar
        val entrance = (defaultPointArgs.data ?: emptyList()).getOrNull(index) ?: return
        val tabNumber = index + 1
        if (currentTabNumber == tabNumber) return

        val currentStyle = getPreviousPopupCode(this)
        val isNoBannerStyle = currentStyle == 2 || currentStyle == 3
        // The style changes when the page moves between a banner style and a banner-less one
        // (category type 2 or 3). Example: type 1 to type 3 gives true, type 2 to type 3 gives
        // false. The old style is read through currentTabNumber, so this must run before that
        // field is updated.
        val styleChanged = if (currentTabNumber > 0) {
            val newStyle = entrance.categoryType
            isNoBannerStyle != (newStyle == 2 || newStyle == 3)
        } else {
            false
        }

        // 保存上一个 Tab 的 banner 位置
        val previousTabNumber = currentTabNumber
        if (previousTabNumber > 0) {
            val previousCode = defaultPointArgs.data?.getOrNull(previousTabNumber - 1)?.entranceBizCode
            if (previousCode != null) {
                // On the gift tab the gift controller's position is saved by entrance code; on
                // other tabs bannerController's position is saved by tab number. -1 means no known
                // position, and nothing is saved.
                val position = if (isGiftHidden) {
                    giftBannerController?.currentPosition ?: -1
                } else {
                    bannerController?.currentPosition ?: -1
                }
                if (position != -1) {
                    if (isGiftHidden && previousCode == lastTabCode && lastTabCode.isNotBlank()) {
                        giftPositionCache[previousCode] = position
                    } else {
                        eventTracker.savePosition(previousTabNumber, position)
                    }
                }
            }
        }
        // Updated before the theme and category lookups below, which all read currentTabNumber.
        currentTabNumber = tabNumber

        val config = windowConfig
        if (config != null) {
            // All the theme work below reads config.themePathInt after applySceneConfig has run
            // for the new entrance. That covers the list adapter, the tab bar, the root view, the
            // gift header and the navigation bar colour taken from a theme attribute.
            SceneConfigHelper.applySceneConfig(config, entrance)
            adapter2.setMode(config.themePathInt)
            tabBar.themeContext = ContextThemeWrapper(this, config.themePathInt)
            val tabCount = tabBar.tabs.size
            val selectedIndex = tabBar.selectedIndex
            // The tab that is still selected is selected again under the new theme context before
            // the new tab is selected below. An out-of-range index is skipped.
            if (selectedIndex >= 0 && selectedIndex < tabCount) {
                tabBar.selectTab(selectedIndex, false)
            }
            val themeContext = ContextThemeWrapper(this, config.themePathInt)
            SubscribeThemeHelper.applyTheme(binding?.rootView, themeContext, currentTabNumber, windowConfig)
            SubscribeThemeHelper.applyTheme(giftHeaderView, themeContext, currentTabNumber, windowConfig)
            val typedValue = TypedValue()
            themeContext.theme.resolveAttribute(2130969827, typedValue, true)
            window.navigationBarColor = typedValue.data
        }
        tabBar.selectTab(index, false)

        // 赠品 Tab
        val code = entrance.entranceBizCode
        // The gift tab is the one whose code equals the member tab code from the opener
        // (lastTabCode), and it opens only when member info was passed in. Otherwise the normal
        // tab path below runs. Inside this block a missing binding or config makes switchTab
        // return.
        if (code != null && code == lastTabCode && lastTabCode.isNotBlank()) {
            val vipInfo = pendingSubscription
            if (vipInfo != null) {
                val giftBinding = binding ?: return
                val headerInfoView = giftBinding.headerInfoView
                val serveConfig = windowConfig ?: return
                // The expanded layout is left first, so the views hidden below start from the
                // collapsed state; it is entered again further down when the page was expanded.
                if (expanded) {
                    applyExpandedState(false)
                }
                isGiftHidden = true
                // The tab number is looked up again by code, and with duplicate codes the first
                // match wins. Example: codes [a, b, a] with index 2 give currentTabNumber 1.
                val giftIndex = (defaultPointArgs.data ?: emptyList())
                    .indexOfFirst { it.entranceBizCode == code }
                    .takeIf { it >= 0 }
                currentTabNumber = if (giftIndex != null) giftIndex + 1 else currentTabNumber
                entranceCode = code
                // Saved so the normal tab path can restore it when the gift tab is left.
                lastHeaderVisibility = headerInfoView.visibility
                giftBinding.productListContainer.visibility = View.GONE
                giftBinding.rootView.findViewById<View>(2131362318)?.visibility = View.GONE
                giftBinding.mtsubActivityTopBannerRv.visibility = View.GONE
                giftBinding.bannerIndicator.visibility = View.GONE
                headerInfoView.visibility = View.GONE
                giftBinding.placeholderView.visibility = View.GONE
                giftBinding.extraTipView.visibility = View.GONE
                giftBinding.bottomContainer.visibility = View.GONE
                giftBinding.agreementView.visibility = View.GONE
                if (!expanded) {
                    giftBinding.expandView.visibility = View.GONE
                }
                giftBinding.topBarView.visibility = View.GONE
                val tabContainer = giftBinding.mtsubMemberTabContainer
                tabContainer.visibility = View.VISIBLE
                // The gift header is inflated once with the current theme and kept in the
                // container. Later visits reuse it, so theme changes reach it only through the
                // applyTheme call above.
                if (giftHeaderView == null) {
                    val inflated = LayoutInflater.from(ContextThemeWrapper(this, serveConfig.themePathInt))
                        .inflate(2131558539, tabContainer, false)
                    giftHeaderView = inflated
                    tabContainer.addView(inflated)
                    giftHeaderView?.findViewById<View>(2131362391)?.visibility = View.GONE
                }
                giftBinding.memberTabBar.bringToFront()
                giftBinding.titleBar.bringToFront()

                val header = giftHeaderView
                if (header != null) {
                    val backgroundImage = header.findViewById<ImageView>(2131362412)
                    if (backgroundImage != null) {
                        val layoutParams = backgroundImage.layoutParams
                        // Heights follow the screen width. The background image is width ×
                        // 1.1146667, so 1080 px gives 1203. The banner image is (width − 2 × 24dp)
                        // × 0.40408164, so 1080 px at 3x density gives 378.
                        layoutParams.height = (backgroundImage.resources.displayMetrics.widthPixels * 1.1146667f).toInt()
                        backgroundImage.layoutParams = layoutParams
                        backgroundImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                    val bannerImage = header.findViewById<ImageView>(2131362411)
                    if (bannerImage != null) {
                        val layoutParams = bannerImage.layoutParams
                        layoutParams.height = ((bannerImage.resources.displayMetrics.widthPixels
                                - DensityUtils.dpToPx(24) * 2) * 0.40408164f).toInt()
                        bannerImage.layoutParams = layoutParams
                    }
                    val centerBackground = header.findViewById<ImageView>(2131362412)
                    if (centerBackground != null) {
                        loadImageSafely(centerBackground, serveConfig.vipCenterBackgroundImage)
                    }
                    // The gift banner controller is built once from the header's list and reused
                    // on later visits.
                    if (giftBannerController == null) {
                        val recyclerView = header.findViewById<RecyclerView>(2131362244)
                        if (recyclerView != null) {
                            giftBannerController = VipSubBannerController(
                                recyclerView, this, null,
                                serveConfig.vipWindowCallback, serveConfig.pointArgs
                            )
                        }
                    }
                    // In the expanded state the header texts and click handlers are left
                    // untouched, and applyExpandedState(true) sets up the expanded layout instead.
                    if (expanded) {
                        applyExpandedState(true)
                    } else {
                        val vipTimeText = header.findViewById<TextView>(2131362483)
                        if (vipTimeText != null) {
                            val format = AppContextHolder.context?.resources?.getString(2131887870)
                            vipTimeText.text = String.format(
                                format.toString(),
                                DialogTextHelper.formatDate(vipInfo.vipInfo.invalidTime)
                            )
                        }
                        // An active member sees the tip text with the formatted expiry date. A
                        // non-member sees the action view and the time view, whose text was set
                        // just above with the same format.
                        val isActive = vipInfo.vipInfo.isVip
                        val actionView = header.findViewById<View>(2131362426)
                        val vipTipText = header.findViewById<TextView>(2131362514)
                        val vipTimeView = header.findViewById<TextView>(2131362483)
                        if (isActive) {
                            actionView.visibility = View.GONE
                            vipTipText.visibility = View.VISIBLE
                            vipTimeView.visibility = View.GONE
                            val format = AppContextHolder.context?.resources?.getString(2131887870)
                            vipTipText.text = String.format(
                                format.toString(),
                                DialogTextHelper.formatDate(vipInfo.vipInfo.invalidTime)
                            )
                        } else {
                            actionView.visibility = View.VISIBLE
                            vipTipText.visibility = View.GONE
                            vipTimeView.visibility = View.VISIBLE
                        }
                        // Click handlers are set again on every collapsed visit, each bound to the
                        // current config.
                        actionView.setOnClickListener(VipSubRenewClickListener(serveConfig, this))
                        header.findViewById<View>(2131362245)?.setOnClickListener(GiftBannerActionClickListener(serveConfig, this))
                        header.findViewById<View>(2131362241)?.setOnClickListener(GiftSecondaryActionClickListener(serveConfig, this))
                        header.findViewById<View>(2131362236)?.setOnClickListener(GiftLinkClickListener(serveConfig, this))
                        header.findViewById<View>(2131362237)?.setOnClickListener(GiftHeaderCloseClickListener(header))
                    }
                }

                // 优先使用缓存的赠品 banner 数据
                val cachedResult = apiCache[code]
                // A cached result updates the header at once and no request is sent. Otherwise
                // BannerResultCallback carries the code, so updateSelectedProduct can drop a
                // result that arrives after the user has left this tab.
                if (cachedResult != null) {
                    updateSelectedProduct(code, cachedResult)
                    return
                }
                VipSubApiHelper.requestMarketingModuleDataByGroup(
                    serveConfig.appId,
                    BannerResultCallback(this, code),
                    code,
                    serveConfig.vipGroupId,
                    serveConfig.pointArgs.traceId
                )
                return
            }
        }

        // 从赠品 Tab 切回普通 Tab 时恢复页面
        val restoreBinding = binding
        if (restoreBinding != null) {
            val tabContainer = restoreBinding.mtsubMemberTabContainer
            // Only a page coming from the gift tab has the tab container visible, so this restore
            // runs once per return from it.
            if (tabContainer.visibility == View.VISIBLE) {
                isGiftHidden = false
                tabContainer.visibility = View.GONE
                restoreBinding.productListContainer.visibility = View.VISIBLE
                restoreBinding.placeholderView.visibility = View.INVISIBLE
                restoreBinding.extraTipView.visibility = View.GONE
                restoreBinding.bottomContainer.visibility = View.VISIBLE
                restoreBinding.agreementView.visibility = View.VISIBLE
                applyExpandedState(expanded)
                restoreBinding.headerInfoView.visibility = lastHeaderVisibility
                val latestBinding = binding
                if (latestBinding != null) {
                    val topBannerRv = latestBinding.mtsubActivityTopBannerRv
                    if (currentCards.isEmpty()) {
                        topBannerRv.visibility = View.GONE
                        latestBinding.bannerIndicator.visibility = View.GONE
                    } else {
                        // The banner is resized through a posted LayoutUpdater, after the
                        // visibility changes above have been laid out.
                        topBannerRv.post(LayoutUpdater(this, topBannerRv, latestBinding))
                    }
                }
            }
        }

        // Per-tab data comes from the lists filled by openUnlimitedTabActivity when they have this
        // index, else from the three fixed tab fields of the other loaders. Any further index gets
        // empty data.
        mainProductList = productGroups.getOrNull(index) ?: when (index) {
            0 -> firstTabData
            1 -> secondProductList
            2 -> thirdProductList
            else -> ProductListData()
        }
        countdownInfo = productList.getOrNull(index) ?: when (index) {
            0 -> firstTabInfo
            1 -> secondTabInfo
            2 -> thirdTabInfo
            else -> ProductListsData()
        }
        // A copy of the tab's cards, so later changes to currentCards leave tabCardLists
        // unchanged.
        currentCards = tabCardLists.getOrNull(index)?.toMutableList() ?: when (index) {
            0 -> firstTabCards
            1 -> secondTabCards
            2 -> thirdTabCards
            else -> ArrayList()
        }
        // From here on, tracking events and the next tab switch use the new entrance code.
        tabCode = entrance.entranceBizCode

        // 刷新商品列表
        items.clear()
        // The selection index and the row height are written to static fields of
        // SelectablePlanItem and GradientPlanCard before the adapter is notified.
        val selectedIndex = calcScrollPosition(currentTabNumber, tabCode, mainProductList)
        val subSelectedIndex = getActionBarHeight()
        SelectablePlanItem.lastSelectedPosition = selectedIndex
        SelectablePlanItem.cachedItemHeight = subSelectedIndex
        for (product in mainProductList.data) {
            // Every row's view type comes from the new tab's category: 2 for types 2 and 3, 1
            // otherwise.
            items.add(BaseRecyclerViewData(product, getPreviousPopupKind(this)))
        }
        adapter2.dataList = items as List<BaseRecyclerViewData<Any>>
        GradientPlanCard.lastSelectedPosition = selectedIndex
        strokeLayout = null
        adapter2.notifyDataSetChanged()
        // An empty list gives index -1, which is clamped to 0 and finds no product.
        // selectedProduct and the details bound below then stay those of the previous tab.
        val product = mainProductList.data.getOrNull(selectedIndex.coerceAtLeast(0))
        if (product != null) {
            selectedProduct = product
            bindProductDetail(product)
        }

        // 刷新顶部 banner
        val styleType = getPreviousPopupCode(this)
        val hideBanner = styleType == 2 || styleType == 3
        // Banner-less styles clear the banner. Other styles show the cards at the position
        // eventTracker returns for this tab and card count.
        if (hideBanner) {
            bannerController?.setBanners(emptyList(), null)
        } else {
            columnCount = currentTabNumber
            val bannerPosition = eventTracker.restorePosition(currentTabNumber, currentCards.size)
            bannerController?.setBanners(currentCards, bannerPosition)
            val indicator = currentBinding.bannerIndicator
            // With one card or none, the indicator is INVISIBLE rather than GONE, so its space
            // stays reserved.
            indicator.visibility = if (currentCards.size > 1) View.VISIBLE else View.INVISIBLE
            if (currentCards.size > 1) {
                indicator.cellCount = currentCards.size
                indicator.currentPosition = bannerPosition
            }
            bannerController?.onResume()
        }
        // Banner-less styles use the expanded layout and banner styles the collapsed one. The
        // agreement, the list height and the details are then refreshed for that state.
        applyExpandedState(hideBanner)
        updateAgreementView(expanded)
        updateProductListHeight()
        bindProductDetail(selectedProduct)

        // 样式变化时先隐藏内容，布局完成后再淡入
        if (styleChanged) {
            val latestBinding = binding
            if (latestBinding != null) {
                val root = latestBinding.rootView
                // On a style change the old listener and saved positions are dropped, the views go
                // to alpha 0, and a LayoutStabilityListener is registered on the root. fadeInTask
                // is reposted 320 ms later.
                removeBannerLayoutListener()
                positions = null
                bannerHeight = 0
                for (view in getBindingViews()) {
                    view.animate().cancel()
                    view.alpha = 0f
                }
                val listener = LayoutStabilityListener(this)
                layoutStabilityListener = listener
                root.viewTreeObserver.addOnGlobalLayoutListener(listener)
                root.removeCallbacks(fadeInTask)
                root.postDelayed(fadeInTask, 320L)
            }
            // Banner-less styles enter the expanded state again after the fade setup.
            if (hideBanner) {
                applyExpandedState(true)
            }
        }
    }

    /**
     * 重新开始倒计时，先立即刷新一次显示。
     */
    fun startCountDown(
        time: Long,
        tvDayDec: TextView,
        tvDay: TextView,
        tvHour: TextView,
        tvMin: TextView,
        tvSecond: TextView
    ) {
        // The old timer is cancelled before a new one starts, so two timers never write to the
        // same views. The views are filled once right away, before the first tick.
        countDownTimer?.cancel()
        countDownTimer = null
        updateCountdownViews(time, tvDayDec, tvDay, tvHour, tvMin, tvSecond)
        countDownTimer = VipSubCountDownTimer(time, this, tvDayDec, tvDay, tvHour, tvMin, tvSecond).start()
    }
    /**
     * Makes finish call onVipWindowClose only on its first call, even when several close paths
     * reach finish.
     */
    var initialized = false
    var viewLocation: IntArray? = null
    var pendingRefresh = false
    var lastClickTime = 0L

    /** Remaining countdown of the second tab (lastClickTime: first tab, lastClickTime2: third). */
    var lastExposureTime = 0L

    /**
     * Sizes the top banner now and again after the next layout pass (LayoutUpdater), as the
     * non-member page's scheduleLayout does.
     */
    fun scheduleLayoutRefresh() {
        val uiBinding = binding ?: return
        updateBannerLayout(uiBinding)
        uiBinding.root.post(LayoutUpdater(this, uiBinding.topBannerRecycler, uiBinding))
    }

    /**
     * With no windowConfig a click does nothing. Otherwise the window callback hears of the
     * product, and the first item's promotion type (if any) and tabCode are written into the
     * shared customParams. The click is then tracked against the shown list, and PayGate.request
     * gets a SubscribeRequestLauncher carrying the product, the config and this page.
     */
    fun onProductClick(product: ProductListData.ListData) {
        val config = windowConfig
        if (config != null) {
            val callback: IVipWindowCallback? = config.vipWindowCallback
            callback?.onProductClick(product)
            val firstItemOrNull = product.getFirstItemOrNull()
            val currentPromotionType = firstItemOrNull?.promotionType ?: -1
            // With no promotion type (-1), the key keeps whatever an earlier click left in the
            // shared map.
            if (currentPromotionType != -1) {
                config.pointArgs.customParams["subscription_promotion_type"] =
                    currentPromotionType.toString()
            }
            config.pointArgs.customParams["tab_code"] =
                tabCode
            SubscribeTrackHelper.trackPayClickWithDefaults(
                config.pointArgs.customParams,
                config.pointArgs,
                product,
                mainProductList.data
            )
            PayGate.request(
                PayGate, config.vipWindowCallback,
                product,
                config.pointArgs.transferData,
                SubscribeRequestLauncher(product, config, this)
            )
        }
    }

    /**
     * Event 1 chooses a row or card, 2 turns the gift switch on and 3 turns it off. Other codes
     * are ignored, as is data that is not a product.
     */
    override fun onEvent(what: Int, position: Int, data: BaseRecyclerViewData<Any>, view: Any?) {
        val productData = data.data
        when (what) {
            1 -> {
                if (productData is ProductListData.ListData) {
                    val kind = getPreviousPopupKind(this)
                    // Selectable rows (banner-less styles) only record the selection, store the
                    // index and row height in SelectablePlanItem, and rebind the whole list. No
                    // click is reported and the list does not scroll.
                    if (kind == 2) {
                        eventTracker.updateSelection(columnCount, position, mainProductList.data.size)
                        val itemHeight = getActionBarHeight()
                        SelectablePlanItem.lastSelectedPosition = position
                        SelectablePlanItem.cachedItemHeight = itemHeight
                        selectedProduct = productData
                        adapter2.notifyDataSetChanged()
                        bindProductDetail(productData)
                        return
                    }

                    // Card path. The card view must be a GradientStrokeLayout; with any other view
                    // the product is selected, but nothing is redrawn, reported or scrolled.
                    selectedProduct = productData
                    if (view is GradientStrokeLayout) {
                        // A newly chosen card first returns the previous card to its unselected
                        // look. That means stroke width 1, stroke model 1, title and price colours
                        // from the theme, the gift background by its switch state, tint colours
                        // and an empty gift tip. The new card then becomes strokeLayout.
                        if (strokeLayout != view) {
                            strokeLayout?.setSelected(false)
                            strokeLayout?.setStrokeWidth(1f)
                            strokeLayout?.setStrokeModel(1)
                            strokeLayout?.findViewById<TextView>(R.id.tv_plan)
                                ?.let { textView ->
                                    val typedValue = TypedValue()
                                    textView.context.theme.resolveAttribute(
                                        R.attr.sub_colorTextTitle,
                                        typedValue,
                                        true
                                    )
                                    textView.setTextColor(typedValue.data)
                                }
                            strokeLayout?.findViewById<GradientStrokeLayout>(R.id.flGift)
                                ?.let {
                                    if (it.findViewById<SwitchCompat>(R.id.switchGift)!!.isChecked) {
                                        it.setBackgroundResource(
                                            R.drawable.bg_gradient_gift
                                        )
                                    } else {
                                        it.setBackgroundResource(
                                            R.drawable.bg_gradient_gift_unselected
                                        )
                                    }
                                }
                            val flGift = view.findViewById<GradientStrokeLayout>(R.id.flGift)
                            // With the card's gift switch off, its combination product is the one
                            // selected, when it has one. The switch state is read again on every
                            // click.
                            if (flGift != null && !flGift.findViewById<SwitchCompat>(R.id.switchGift)!!.isChecked) {
                                val nextProduct = productData.combinationProduct
                                if (nextProduct != null) {
                                    selectedProduct = nextProduct
                                }
                            }
                            strokeLayout?.findViewById<TextView>(R.id.tv_price)
                                ?.let { textView ->
                                    val typedValue = TypedValue()
                                    textView.context.theme.resolveAttribute(
                                        R.attr.sub_colorTextTitle,
                                        typedValue,
                                        true
                                    )
                                    textView.setTextColor(typedValue.data)
                                }
                            ThemeColorApplier.applyTintColors(strokeLayout, false)
                            strokeLayout?.findViewById<TextView>(R.id.tvGiftTips)
                                ?.setText("")
                            strokeLayout = view
                        } else {
                            strokeLayout?.findViewById<GradientStrokeLayout>(R.id.flGift)?.let {
                                if (it.findViewById<SwitchCompat>(R.id.switchGift)!!.isChecked) {
                                    it.setBackgroundResource(
                                        R.drawable.bg_gradient_gift
                                    )
                                } else {
                                    it.setBackgroundResource(
                                        R.drawable.bg_gradient_gift_unselected
                                    )
                                }
                            }
                            val flGift = view.findViewById<GradientStrokeLayout>(R.id.flGift)
                            if (flGift != null && !flGift.findViewById<SwitchCompat>(R.id.switchGift)!!.isChecked) {
                                val nextProduct = productData.combinationProduct
                                if (nextProduct != null) {
                                    selectedProduct = nextProduct
                                }
                            }
                        }
                        // Reporting and binding use selectedProduct, which may be the combination
                        // product chosen above.
                        reportProductClick(selectedProduct, position)
                        bindProductDetail(selectedProduct)
                        binding?.let { boundBinding ->
                            val recyclerView = boundBinding.productRecyclerView
                            // The scroll is posted so it runs after the rebinding above. Position
                            // -1 and layout managers other than LinearLayoutManager are skipped.
                            if (position != -1) {
                                val manager = recyclerView.layoutManager
                                if (manager is LinearLayoutManager) {
                                    recyclerView.post(
                                        ScrollToPositionRunnable(
                                            recyclerView,
                                            manager,
                                            position,
                                            view
                                        )
                                    )
                                }
                            }
                        }
                        eventTracker.updateSelection(columnCount, position, mainProductList.data.size)
                    }
                }
            }
            2 -> {
                if (productData is ProductListData.ListData) {
                    // Switch on: the card's own product is selected, reported and bound.
                    trackSwitchChange(productData, true)
                    selectedProduct = productData
                    reportProductClick(productData, position)
                    bindProductDetail(productData)
                }
            }

            3 -> {
                if (productData is ProductListData.ListData) {
                    trackSwitchChange(productData, false)
                    // Switch off: the combination product is selected. Without one, the selection
                    // and details stay as they were, though the switch change is still tracked.
                    val nextProduct = productData.combinationProduct
                    if (nextProduct != null) {
                        selectedProduct = nextProduct
                        reportProductClick(nextProduct, position)
                        bindProductDetail(nextProduct)
                    }
                }
            }
        }
    }

    /**
     * Copies customParams so change_value and tab_code reach only this event and not the shared
     * map. Nothing is sent without windowConfig, and a product whose first item has no promotion
     * type reports -1.
     */
    fun trackSwitchChange(product: ProductListData.ListData, isOn: Boolean) {
        val firstItemOrNull = product.getFirstItemOrNull()
        val currentPromotionType = firstItemOrNull?.promotionType ?: -1
        val config = windowConfig
        if (config != null) {
            val params = HashMap(config.pointArgs.customParams)
            params["change_value"] = if (isOn) "on" else "off"
            params["tab_code"] = tabCode
            SubStatistics.trackEvent(
                "vip_promotion_switch_change",
                productId = product.productId,
                subscriptionPromotionType = currentPromotionType,
                subPeriod = product.subPeriod,
                traceId = config.pointArgs.traceId,
                customParams = params
            )
        }
    }

    /**
     * 获取可点击的按钮列表
     */
    fun getBindingViews(): List<View> {
        // Returns the views that switchTab fades to alpha 0 on a style change and animateViewsIn
        // brings back. listOfNotNull drops a view that is not found, and no binding gives an empty
        // list.
        val uiBinding = binding
        return if (uiBinding == null) {
            emptyList()
        } else listOfNotNull(
            uiBinding.root.findViewById<View>(2131362318),
            uiBinding.closeButton,
            uiBinding.retryButton,
            uiBinding.productRecyclerView,
            uiBinding.bottomLineView,
            uiBinding.contentLayout,
            uiBinding.termsButton,
            uiBinding.tryButton,
            uiBinding.titleView
        )
    }

    override fun finish() {
        if (!initialized) {
            initialized = true
            windowConfig?.vipWindowCallback?.onVipWindowClose()
        }
        super.finish()
    }

    /**
     * Only 0 (View.VISIBLE) shows the bottom container; any other value hides it with GONE. The
     * list height is recomputed afterwards because the bottom area changed.
     */
    fun updateContentVisibility(visible: Int) {
        val showLoading = visible == 0
        binding?.contentLayout?.setVisibility(visible)
        binding?.bottomContainer?.setVisibility(if (showLoading) View.VISIBLE else View.GONE)
        updateProductListHeight()
    }

    /** Opens the discount red packet dialog for the given envelopes (RedPacketAnimRunnable2). */
    fun showRedEnvelopeDialog(
        data: ProductListsData.RedEnvelopePromotion,
        config: MTSubWindowConfigForServe,
        showRedPacket: Boolean
    ) {
        RedPacketAnimRunnable2(this, this, data, config, showRedPacket, window.decorView).run()
    }

    /**
     * Envelopes of animation type 3 have no dialog; the page gets the refresh that closing the
     * dialog would post (DelayedAnimationListener).
     */
    fun showPaidRedEnvelopeDialog() {
        refreshContent()
    }

    fun refreshContent() {
        val uiBinding = binding
        // Nothing is refreshed when the view is gone or isGiftHidden is set. The posted task runs
        // after updateBannerLayout, on the next UI loop pass.
        if (uiBinding == null || isGiftHidden) {
            return
        }
        updateBannerLayout(uiBinding)
        uiBinding.root.post(LayoutUpdater(this, uiBinding.topBannerRecycler, uiBinding))
    }

    /**
     * 调整商品列表高度
     */
    fun updateProductListHeight() {
        // Does nothing without binding or on the gift tab. Banner-less styles (category 2 or 3)
        // size the list by rows in updateRecyclerHeight. Other styles compute a fixed height for
        // the tallest tab, so the list keeps one height across tab switches.
        var totalHeight: Int
        val uiBinding = binding ?: return
        val recyclerView = uiBinding.productRecyclerView
        if (this.isGiftHidden) {
            return
        }

        val previousCode = getPreviousPopupCode(this)
        if (previousCode == 2 || previousCode == 3) {
            val rootScrollView = uiBinding.root
            if (rootScrollView != null) {
                updateRecyclerHeight(mainProductList.data.size)
                applyTopInset(rootScrollView, true)
            }

            // With more than six products the list scrolls, so the scroll shadow is switched on
            // and its hide task is reposted.
            val shouldShowGradient = mainProductList.data.size > 6
            val session = balanceSession
            if (session != null) {
                session.active = shouldShowGradient
                session.updateForeground()
                val view = session.recyclerView
                val runnable = session.hideRunnable
                view.removeCallbacks(runnable)
                view.post(runnable)
            }
        } else {
            val rootScrollView = uiBinding.root
            rootScrollView?.let {
                applyTopInset(it, false)
            }

            // The current list is included beside the three fixed tab lists because on the
            // unlimited-tab path it is none of them. Empty lists are skipped.
            val dataList = listOf(
                firstTabData,
                secondProductList,
                thirdProductList,
                mainProductList
            )
            val heights = ArrayList<Int>()

            for (data in dataList) {
                val list = data.data
                if (list.isEmpty()) continue

                var maxContentHeight = 0
                val products = data.data
                val anyWithCombo = products.any { it.combinationProduct != null }
                val itemCount = products.size

                // The card area depends on the item count and on combination products. Two items
                // without a combination give 184 + 8 = 192dp, and two with one give 242dp. Three
                // with one give 276 + 8 + 14 = 298dp, three without give 248dp, and four or more
                // give 319dp whatever they hold.
                val listHeight = when {
                    itemCount < 3 && !anyWithCombo -> {
                        // 少于3个且无组合
                        val itemSpacing = DensityUtils.dp2px(8)
                        val spaceHeight = DensityUtils.dp2px(184) + itemSpacing
                        spaceHeight
                    }

                    itemCount < 3 && anyWithCombo -> {
                        // 少于3个且有组合
                        val passDelete = DensityUtils.dp2px(234)
                        val itemSpacing = DensityUtils.dp2px(8)
                        val spaceHeight = passDelete + itemSpacing
                        spaceHeight
                    }

                    itemCount == 3 && anyWithCombo -> {
                        // 3个且有组合
                        val passDelete = DensityUtils.dp2px(276)
                        val itemSpacing = DensityUtils.dp2px(8)
                        val passBottom = DensityUtils.dp2px(14)
                        val spaceHeight = passDelete + itemSpacing + passBottom
                        spaceHeight
                    }
                    itemCount == 3 && !anyWithCombo -> {
                        // 3个且无组合
                        val passDelete = DensityUtils.dp2px(226)
                        val itemSpacing = DensityUtils.dp2px(8)
                        val passBottom = DensityUtils.dp2px(14)
                        val spaceHeight = passDelete + itemSpacing + passBottom
                        spaceHeight
                    }

                    // 其他情况
                    else -> DensityUtils.dp2px(319)
                }

                for (product in products) {
                    val check = mutableListOf<ProductListData.ListData>(product)
                    val combinationProduct = product.combinationProduct
                    if (combinationProduct != null) {
                        check.add(combinationProduct)
                    }

                    for (current in check) {
                        val bottomExplain = current.bottomExplain
                        val content = bottomExplain?.explain ?: ""

                        // Each bottom explanation (explain, not explain2) is measured off-screen
                        // in a scratch row built like the real one. It has a 12sp bullet with a
                        // 6dp end margin, text filling the rest and 16dp end padding. The row is
                        // screen width − 80dp wide (at least 1) with unbounded height, and 8dp of
                        // spacing is added. Blank text adds nothing.
                        val textHeight = if (content.isBlank()) {
                            0
                        } else {
                            val textWidth = (this.resources.displayMetrics.widthPixels
                                    - DensityUtils.dp2px(32)
                                    - DensityUtils.dp2px(48)).coerceAtLeast(1)

                            val horizontalLayout = LinearLayout(this).apply {
                                orientation = LinearLayout.HORIZONTAL
                                gravity = android.view.Gravity.TOP
                                setPadding(0, 0, DensityUtils.dp2px(16), 0)
                                layoutParams = LinearLayout.LayoutParams(
                                    textWidth,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            }

                            val bullet = TextView(this).apply {
                                text = "•"
                                textSize = 12f
                                layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    marginEnd = DensityUtils.dp2px(6)
                                }
                            }

                            val textView = TextView(this).apply {
                                text = content
                                textSize = 12f
                                layoutParams = LinearLayout.LayoutParams(
                                    0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    1f
                                )
                            }

                            horizontalLayout.addView(bullet)
                            horizontalLayout.addView(textView)

                            horizontalLayout.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    textWidth,
                                    View.MeasureSpec.EXACTLY
                                ),
                                View.MeasureSpec.makeMeasureSpec(
                                    0,
                                    View.MeasureSpec.UNSPECIFIED
                                )
                            )
                            val verticalMargin = DensityUtils.dp2px(8)
                            verticalMargin + horizontalLayout.measuredHeight
                        }

                        // 取底部说明中较高的一项（含间距）
                        maxContentHeight = maxContentHeight.coerceAtLeast(textHeight)
                    }
                }

                // 列表总高 = 固定卡片高 + 底部说明最大高度
                totalHeight = listHeight + maxContentHeight
                heights.add(totalHeight)
            }

            // The tallest tab decides. With no non-empty list the height is 0 and the params are
            // left unchanged.
            totalHeight = heights.maxOrNull() ?: 0

            if (totalHeight > 0) {
                // Params of any other type are left unchanged.
                val params = recyclerView.layoutParams as? LinearLayoutCompat.LayoutParams
                if (params != null) {
                    // 4dp is added, and the result is capped by calculateBannerSpace when that is
                    // positive. Example: 900 px needed with 700 px available gives 700, and 0
                    // available gives 900. The bottom margin is 12dp when the bottom line is GONE,
                    // else 0.
                    val updatedHeight = totalHeight + DensityUtils.dp2px(4)
                    val bannerAvailable = calculateBannerSpace()
                    params.height = when {
                        bannerAvailable > 0 -> minOf(updatedHeight, bannerAvailable)
                        else -> updatedHeight
                    }
                    val shouldHideBottomLine =
                        binding?.bottomLineView?.visibility == View.GONE
                    params.bottomMargin = when {
                        shouldHideBottomLine -> DensityUtils.dp2px(12)
                        else -> 0
                    }
                    recyclerView.layoutParams = params
                }
            }

            // Posted even when the height is 0, so it runs on a later loop pass after these params
            // are applied.
            recyclerView.post(LayoutHeightUpdateRunnable(this, recyclerView, totalHeight))
        }
    }


    /**
     * Only RESULT_OK (-1) refreshes views, whatever the request code. The account text is always
     * refreshed; the balance and title are refreshed only when AppContextHolder.isEnabled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (-1 == resultCode) {
            val uiBinding = this.binding
            val container = uiBinding?.accountText
            if (container != null) {
                ViewUtils.refreshView(container)
            }
            if (AppContextHolder.isEnabled) {
                val rawBalance = uiBinding?.balanceLayout
                if (rawBalance != null) {
                    ViewUtils.refreshView(rawBalance)
                }
                val topTitle = uiBinding?.titleView
                if (topTitle != null) {
                    topTitle.requestLayout()
                }
            }
        }
    }

    @Deprecated("")
    override fun onBackPressed() {
        Logger2.log(4, "VipBackKey", null, "VipSubMixedMemberActivity.onBackPressed")
        // Back is routed through finishActivity rather than the default back handling.
        this@VipSubMixedMemberActivity.finishActivity()
    }
    /**
     * Read by PurchaseResultCallback, which shows the login-failure retain popup only while this
     * is false. The buy click sets it to false before paying.
     */
    private var isCountdownRunning = false

    override fun onClick(v: View?) {
        // Clicks that ClickGuard does not allow are dropped before the id is checked.
        if (!ClickGuard.isAllowed()) {
            return
        }
        
        val viewId = v?.id
        when {
            // The back button takes the same retain path as the back key.
            viewId == R.id.mtsub_vip_sub_iv_back -> finishActivity()
            viewId == R.id.mtsub_vip_tv_btn_already_open -> {
                isCountdownRunning = false
                onProductClick(selectedProduct)
            }
            // The red envelope view resumes a subscription through VipSubApiHelper, with a
            // TokenCallback bound to the config and this page.
            viewId == R.id.mtsub_vip_iv_red_envelope -> {
                windowConfig?.let { config ->
                    VipSubApiHelper.resumeSubscription(this, config, TokenCallback(config, this))
                }
            }
            // The exchange view is tracked first, then opens the redeem code page with the same
            // config and window callback.
            viewId == R.id.small_packets_image -> {
                windowConfig?.let { config ->
                    SubStatistics.trackEvent(
                        "vip_halfwindow_exchange_click",
                        customParams = config.pointArgs.customParams
                    )
                }
                windowConfig?.let { config ->
                    VipSubRedeemCodeActivity.VipSubRedeemCodeLauncher.start(this, config, config.vipWindowCallback)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features and flags are set before super.onCreate and before any content is set.
        // FLAG_LAYOUT_NO_LIMITS lets the window extend outside the screen.
        delegate.requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(savedInstanceState)
        // The theme is set before initContentView, so inflation uses it. Without windowConfig
        // nothing is built, no callback fires, and onResume closes the page.
        windowConfig?.let { config ->
            setTheme(config.themePathInt)
            initContentView()
            val callback = config.vipWindowCallback
            callback?.let { flowListener ->
                flowListener.onActivityCreated()
            }
            reportPointArgs()
        }
    }

    /**
     * Inflates the page and wires it: clicks go to onClick, the plan list (type 1 cards, type 2
     * selectable rows) reports to onEvent, one banner controller drives the top list and its
     * indicator, and with two or more entrances the tab bar switches tabs. The first tab shows the
     * products and cards the launcher stored.
     */
    fun initContentView() {
        val config = windowConfig ?: return
        val viewBinding = ActivityBinding.inflate(layoutInflater)
        binding = viewBinding
        setContentView(viewBinding.root)
        viewBinding.closeButton.setOnClickListener(this)
        viewBinding.marqueeTitleView.setOnClickListener(this)
        viewBinding.retryButton.setOnClickListener(this)

        // View type 1 is GradientPlanCard and type 2 is SelectablePlanItem, matching what
        // getPreviousPopupKind returns for the tab's category.
        adapter2.viewHolderClasses = SparseArray<Class<out BaseViewHolderHandler<out Any>>>(2).apply {
            put(1, GradientPlanCard::class.java)
            put(2, SelectablePlanItem::class.java)
        }
        adapter2.listener = this
        adapter2.setMode(config.themePathInt)
        viewBinding.productRecyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.productRecyclerView.addItemDecoration(itemDecoration)
        viewBinding.productRecyclerView.adapter = adapter2

        val controller = VipSubBannerController(
            viewBinding.topBannerRecycler, this, null, config.vipWindowCallback, config.pointArgs,
            viewBinding.bannerIndicator
        )
        bannerController = controller
        // bannerController and adapter hold the same controller, so the lifecycle calls made on
        // adapter also reach the banner that switchTab drives.
        adapter = controller

        val tabs = defaultPointArgs.data.orEmpty()
        // The launcher opens the page on the tab whose entrance code is tabCode.
        currentTabNumber = tabs.indexOfFirst { it.entranceBizCode == tabCode } + 1
        // An entrance code that is not in the list makes indexOfFirst return -1, giving tab number
        // 0, so the page starts on the first tab.
        if (currentTabNumber < 1) currentTabNumber = 1
        columnCount = currentTabNumber
        // With one entrance the tab bar keeps its layout visibility. Two or more show it with the
        // start tab selected and MemberActivityIntFunction handling taps.
        if (tabs.size > 1) {
            viewBinding.memberTabBar.visibility = View.VISIBLE
            viewBinding.memberTabBar.setTabs(ArrayList(tabs.map { it.categoryName }), currentTabNumber - 1, MemberActivityIntFunction(this))
        }

        items.clear()
        for (product in mainProductList.data) {
            items.add(BaseRecyclerViewData(product, getPreviousPopupKind(this)))
        }
        @Suppress("UNCHECKED_CAST")
        adapter2.dataList = items as List<BaseRecyclerViewData<Any>>
        adapter2.notifyDataSetChanged()
        // The first product with preferred 1 is selected, else the first product. Unlike
        // switchTab, this does not go through calcScrollPosition.
        val product = mainProductList.data.getOrNull(mainProductList.data.indexOfFirst { it.preferred == 1 }.coerceAtLeast(0))
        if (product != null) {
            selectedProduct = product
            bindProductDetail(product)
        }
        // adapter is already set at this point, so this fills the banner at position 0 only while
        // its list has no adapter.
        showTopBanner(0)
        updateProductListHeight()
    }

    /**
     * The scroll shadow, the layout listener and the balance session are cleaned up before
     * super.onDestroy. After it the banner controllers are released, apiCallback.onRefresh and the
     * window callback run, two close events are tracked, and all toasts are dismissed.
     */
    override fun onDestroy() {
        balanceSession?.detach()
        balanceSession = null
        removeBannerLayoutListener()
        balanceRequestSession.destroy()
        super.onDestroy()
        adapter?.release()
        giftBannerController?.release()
        apiCallback?.onRefresh()
        windowConfig?.let { config ->
            config.vipWindowCallback?.onActivityDestroy()
            SubStatistics.trackEvent(
                "vip_halfwindow_close",
                customParams = config.pointArgs.customParams
            )
            SubscribeTrackHelper.trackHalfWindowExit(
                config.pointArgs.customParams,
                mainProductList.data
            )
        }
        VipSubToastManager.dismissAll(null)
    }

    /**
     * Both banner controllers pause with the page and resume in onResume.
     */
    override fun onPause() {
        super.onPause()
        adapter?.onPause()
        giftBannerController?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A page started without windowConfig is finished, but the rest still runs. Every later
        // step checks for the config or a controller and does nothing without it.
        if (windowConfig == null) {
            finish()
        }
        adapter?.onResume()
        giftBannerController?.onResume()
        windowConfig?.let { config ->
            Glide.with(this).load(config.discountAnimation.discountList1).preload()
            Glide.with(this).load(config.discountAnimation.discountList2).preload()
            Glide.with(this).load(config.discountAnimation.discountList3).preload()
            // The red envelope flow runs when RedEnvelopeCache allows it for the key
            // entranceBizCode + hitUserLayerCode, and recordShown stores the same key before the
            // delayed post.
            if (RedEnvelopeDialog.RedEnvelopeCache.shouldShow(this, countdownInfo.redEnvelopePromotion,
                    config.entranceBizCode + countdownInfo.hitUserLayerCode)) {
                countdownInfo.redEnvelopePromotion.redEnvelopePromotionList?.let { promotions ->
                    if (promotions.isNotEmpty()) {
                        // hasFree means any entry is not of type 3, and hasPaid means any entry is
                        // not of type 2. Types [2, 3] give a dialog listing only the type 2 entry,
                        // with showRedPacket true. Types [3] alone give a page refresh and no
                        // dialog. Types [2] give a dialog with showRedPacket false.
                        val hasFree = promotions.any { it.promoteAnimationType != 3 }
                        val hasPaid = promotions.any { it.promoteAnimationType != 2 }
                        // Entries of animation type 3 are left out of the dialog list.
                        val filtered = countdownInfo.redEnvelopePromotion.copy(
                            redEnvelopePromotionList = promotions.filter { it.promoteAnimationType != 3 }
                        )
                        if (hasFree) {
                            RedEnvelopeDialog.RedEnvelopeCache.recordShown(this,
                                config.entranceBizCode + countdownInfo.hitUserLayerCode)
                            // Posted 750 ms later on the decor view. The dialog gets the filtered
                            // list and whether any entry is not of type 2.
                            window.decorView.postDelayed({
                                showRedEnvelopeDialog(filtered, config, hasPaid)
                            }, 750L)
                        } else {
                            RedEnvelopeDialog.RedEnvelopeCache.recordShown(this,
                                config.entranceBizCode + countdownInfo.hitUserLayerCode)
                            window.decorView.postDelayed({
                                showPaidRedEnvelopeDialog()
                            }, 750L)
                        }
                    }
                }
            }
        }
    }

    override fun shouldApplyInsets(): Boolean = false

    override fun isSimpleWebPage(): Boolean = true

    fun updateAgreementView(useMinimal: Boolean) {
        // useMinimal is the expanded state. Collapsed, the agreement line shows the order title
        // and the button row (flexBoxLayout) is shown with a themed top margin. Expanded, the line
        // shows the free-trial checkbox text, the order title for a promotion, or nothing for
        // other products, and the button row is hidden.
        val vb = binding ?: return
        val isMinimal = !useMinimal
        var title = OrderExtensions.getOrderTitle(selectedProduct)
        val agreementText = if (OrderExtensions.isFreeTrial(selectedProduct)) {
            selectedProduct.checkBox.explain
        } else if (!OrderExtensions.isPromotion(selectedProduct)) {
            ""
        } else {
            OrderExtensions.getOrderTitle(selectedProduct)
        }
        if (useMinimal) {
            title = agreementText
        }
        // The line is hidden only when expanded with blank text, and it is then also transparent,
        // disabled and hidden from accessibility. Example: an expanded page with a product that is
        // neither a free trial nor a promotion hides it.
        val shouldShowText = !(useMinimal && title.isBlank())
        
        vb.apply {
            val root = this.root
            val flexBoxLayout = this.flexBoxLayout
            MixedMemberLayoutHelper.applyAgreementBottomMargin(root, mtsubVipTvVipProtocolAgreement, useMinimal)
            // Running animations are cancelled so the alpha set below is final; the button row
            // does the same further down.
            mtsubVipTvVipProtocolAgreement.animate().cancel()
            mtsubVipTvVipProtocolAgreement.text = if (shouldShowText) title else ""
            if (useMinimal && shouldShowText) {
                windowConfig?.let { config ->
                    MixedMemberLayoutHelper.applyProductTextStyle(this@VipSubMixedMemberActivity, config, selectedProduct, mtsubVipTvVipProtocolAgreement)
                }
            } else {
                mtsubVipTvVipProtocolAgreement.maxLines = 2
                mtsubVipTvVipProtocolAgreement.movementMethod = null
            }
            mtsubVipTvVipProtocolAgreement.isVisible = shouldShowText
            mtsubVipTvVipProtocolAgreement.alpha = if (shouldShowText) 1.0f else 0.0f
            mtsubVipTvVipProtocolAgreement.isEnabled = shouldShowText
            mtsubVipTvVipProtocolAgreement.importantForAccessibility = if (shouldShowText)
                View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            flexBoxLayout.animate().cancel()
            flexBoxLayout.isVisible = isMinimal
            flexBoxLayout.alpha = if (isMinimal) 1.0f else 0.0f
            flexBoxLayout.isEnabled = isMinimal
            flexBoxLayout.importantForAccessibility = if (isMinimal)
                View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            // Collapsed, the top margin comes from a theme attribute, else from a dimension
            // resource, with the typed array recycled in finally. Expanded, the margin is 0.
            val topMargin = if (useMinimal) 0 else {
                val ta = flexBoxLayout.context.obtainStyledAttributes(intArrayOf(R.attr.vipSubMixedBtnSubMarginTop))
                try {
                    ta.getDimensionPixelSize(0, flexBoxLayout.context.resources.getDimensionPixelSize(R.dimen.mtsub_vip_sub_mixed_item_bottom_padding))
                } finally {
                    ta.recycle()
                }
            }
            setViewTopMargin(topMargin, flexBoxLayout)
        }
    }

    private fun updateRecyclerHeight(productCount: Int) {
        // Sizes the list for the banner-less style: up to six rows, each of getActionBarHeight.
        // The container gets the larger of two heights: the missing rows plus the minimum height,
        // or the space left below the banner area. Example: rows of 150, four products and a
        // minimum of 200 give a 600 list and a container of at least 2 × 150 + 200 = 500. More
        // than six products turn on nested scrolling and over-scroll.
        val vb = binding ?: return
        val root = vb.root
        val context = root.context
        val originalItemHeight = getActionBarHeight()
        val minHeight = MixedMemberLayoutHelper.computeMinHeight(
            ResourceHelper.getDimensionAttr(context, R.attr.vipSubMixedContainerMinHeight, R.dimen.mtsub_vip_sub_mixed_container_min_height),
            root
        )
        val recyclerBottomPadding = ResourceHelper.getDimensionAttr(context, R.attr.vipSubMixedRecyclerBottomPadding, R.dimen.mtsub_vip_sub_mixed_recycler_bottom_padding)
        // bannerPaddingTop is topSpacer's top saved on expanding. The gift and countdown rows are
        // taken off it, and a result below 0 counts as 0.
        val remainingBannerHeight = bannerPaddingTop - measureViewHeightWithMargins(vb.mtsubVipLlVipSubMemberBuyGift) - measureViewHeightWithMargins(vb.mtsubActivityNonmerberCountdownLl)
        val productListBottomPadding = ResourceHelper.getDimensionAttr(context, R.attr.vipSubMixedProductListBottomPadding, R.dimen.mtsub_vip_sub_mixed_btn_bottom_line_margin_top)
        val safeProductCount = productCount.coerceAtLeast(0)
        val safeItemHeight = originalItemHeight.coerceAtLeast(0)
        // At most six rows are shown; more products make the list scroll.
        val visibleCount = safeProductCount.coerceAtMost(6)
        val recyclerHeight = visibleCount * safeItemHeight
        val containerHeight = maxOf(
            (6 - visibleCount) * safeItemHeight + minHeight.coerceAtLeast(0),
            remainingBannerHeight.coerceAtLeast(0) - recyclerHeight - recyclerBottomPadding.coerceAtLeast(0) - productListBottomPadding.coerceAtLeast(0)
        )
        val needsScroll = safeProductCount > 6
        MixedMemberLayoutHelper.setContainerHeight(containerHeight, root)
        val productRecyclerView = vb.productRecyclerView
        val layoutParams = productRecyclerView.layoutParams
        layoutParams.height = recyclerHeight
        productRecyclerView.layoutParams = layoutParams
        // The list's top padding is forced to 0 while its other paddings are kept.
        productRecyclerView.setPadding(productRecyclerView.paddingLeft, 0, productRecyclerView.paddingRight, productRecyclerView.paddingBottom)
        productRecyclerView.isNestedScrollingEnabled = needsScroll
        productRecyclerView.overScrollMode = if (needsScroll) View.OVER_SCROLL_IF_CONTENT_SCROLLS else View.OVER_SCROLL_NEVER
    }

    /**
     * The only place that writes expanded. Expanding from a visible header saves its height in
     * bannerWidth and topSpacer's top in bannerPaddingTop before the header is hidden. Collapsing
     * writes the saved height back.
     */
    fun applyExpandedState(useExpanded: Boolean) {
        val vb = binding ?: return
        expanded = useExpanded
        val root = vb.root
        val mtsubVipLlVipProtocolLayout = root.findViewById<View>(R.id.mtsub_vip_ll_vip_protocol_layout)
        val app = vb.headerView
        val view = vb.topSpacer
        if (useExpanded && app.isVisible) {
            bannerWidth = app.height.takeIf { it > 0 } ?: app.layoutParams.height
            bannerPaddingTop = view.top
        }
        if (!useExpanded && bannerWidth > 0) {
            app.layoutParams = app.layoutParams.apply { height = bannerWidth }
        }
        mtsubVipLlVipProtocolLayout?.isVisible = useExpanded
        app.isVisible = !useExpanded
        // Expanded hides the indicator. Collapsed shows it for two or more cards and otherwise
        // keeps its space as INVISIBLE.
        vb.indicator.visibility = if (!useExpanded) {
            if (currentCards.size > 1) View.VISIBLE else View.INVISIBLE
        } else {
            View.GONE
        }
        itemDecoration.apply {
            // Decorations are invalidated only when compactMode actually changes.
            if (compactMode != useExpanded) {
                compactMode = useExpanded
                vb.productRecyclerView.invalidateItemDecorations()
            }
        }
        updateAgreementView(useExpanded)
        val themeContext = ContextThemeWrapper(this, windowConfig?.themePathInt ?: 0)
        SubscribeThemeHelper.applyRootTheme(
            root,
            themeContext,
            useExpanded,
            windowConfig,
            vb.agreementBar
        )
            // Collapsed: nested scrolling and over-scroll are switched on again and the top inset
            // is removed.
            if (!useExpanded) {
                binding?.let { vb ->
                    vb.productRecyclerView.apply {
                        setPadding(paddingLeft, 0, paddingRight, paddingBottom)
                        isNestedScrollingEnabled = true
                        overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
                    }
                }
                applyTopInset(root, false)
            } else {
                // Expanded: the root and container take the theme's background colour,
                // updateRecyclerHeight sizes the list, and the top inset is applied. The header
                // images then load, and the close view goes through finishActivity and its retain
                // popup.
                val resolveAttr = TypedValue().run {
                    themeContext.theme.resolveAttribute(R.attr.vipSubMixedRootBgColor, this, true)
                    data
                }
                root.setBackgroundColor(resolveAttr)
                root.findViewById<View>(R.id.mtsub_vip_cl_container)?.setBackgroundColor(resolveAttr)
                updateRecyclerHeight(mainProductList.data.size)
                applyTopInset(root, true)
                ConfigHelper.loadImage(
                    root.findViewById<ImageView>(R.id.mtsub_vip_iv_head_bg),
                    (windowConfig?.meidouHeadBackgroundImage ?: "")
                )
                ConfigHelper.loadImageWithPlaceholder(
                    root.findViewById<ImageView>(R.id.mtsub_vip_iv_meidou_icon),
                    (windowConfig?.meidouIconXL ?: ""),
                    2131689480
                )
                root.findViewById<View>(R.id.mtsub_vip_iv_close)?.setOnClickListener { finishActivity() }
                windowConfig?.let { config ->
                    val cacheKey = buildUserKey()
                    if (balanceRequestSession.beginRequest(cacheKey) == VipSubBalanceRequestSession.Decision.REQUEST) {
                        MTSub.getVirtualCurrencyBalance(
                            config.appId,
                            BalanceCallback(this, cacheKey),
                            config.pointArgs.traceId,
                            VirtualCurrencyBalanceReqData(config.meidouEntityId, config.meiyeEntityId)
                        )
                    }
                }
            }
    }
    var loaded = false
    val recyclerData = ArrayList<BaseRecyclerViewData<out Any>>(8)
    var tabVisibility = 8
    val positionMap = ConcurrentHashMap<String, Int>()

    /**
     * Result of a purchase started from this page (the counterpart of the non-member page's
     * VipSubPurchaseCallback): the window callback gets the result, a login failure may show the
     * retain popup, and a success closes the page.
     */
    class PurchaseResultCallback(
        private val product: ProductListData.ListData,
        private val serveConfig: MTSubWindowConfigForServe,
        private val activity: VipSubMixedMemberActivity
    ) : MTSub.ApiCallback<PayResultListener> {

        // apiCallback hears of the failure before the window callback gets a failed result that
        // carries the error.
        override fun onFailed(error: ErrorData2) {
            apiCallback?.onRestore()
            val result = CallbackResult(false, false).apply {
                setError(error)
            }
            serveConfig.vipWindowCallback?.onPayResult(result, product)
            // A login failure shows the first retain popup (not biz type 2, with products) that
            // triggers always ("0") or for this product ("2"), unless the buy button was left.
            if (SubscriptionErrorChecks.isLoginError(error)) {
                val retainTrigger = countdownInfo.retainPopup.firstOrNull { record ->
                    record.popupBizType != 2 &&
                            record.retainProductList.isNotEmpty() &&
                            ((record.triggerTiming == "2" && record.productId == product.productId) ||
                                    record.triggerTiming == "0")
                }
                // The popup is skipped while isCountdownRunning is true. isPayRetainDialogShown is
                // set so the back key will not show a second popup. finishMode is not changed, so
                // the popup outcome closes the page only if back was pressed earlier.
                if (retainTrigger != null && !activity.isCountdownRunning) {
                    activity.isPayRetainDialogShown = true
                    activity.doSomethingBeforeSkip(retainTrigger, product)
                }
            }
        }

        override fun isHandled(): Boolean = false

        // On success, the opener's listener and the window callback hear of the result. The page
        // then closes only when the opener passed fromDirectPay as true (isFirstLoad2).
        override fun onCallback(requestBody: PayResultListener) {
            apiCallback?.onProductsLoaded(requestBody, product)
            serveConfig.vipWindowCallback?.let {
                val callbackResult = CallbackResult(true, true).apply {
                    setResult(requestBody)
                }
                it.onPayResult(callbackResult, product)
            }
            if (isFirstLoad2) {
                activity.finish()
                activity.overridePendingTransition(0, R.anim.mtsub_vip__dialog_zoom_out)
            }
        }
    }

    /**
     * State shared between the openers and the page. Openers fill these fields and windowConfig
     * before starting the activity, and the page reads them in onCreate, switchTab and the
     * callbacks. Being static, they hold one page's data at a time; openActivity with the full
     * argument list resets many of them first.
     */
    companion object {
        /**
         * Set from fromDirectPay by openActivity. PurchaseResultCallback closes the page after a
         * success only while it is true.
         */
        var isFirstLoad2 = true

        /**
         * Passed as autoPlayInterval when showTopBanner builds a controller.
         */
        var currentBannerIndex = -1

        /**
         * The current tab's category type, or 0 when the config has no such entry. Types 2 and 3
         * select the banner-less style throughout the page. Example: types [1, 3] with
         * currentTabNumber 2 give 3.
         */
        fun getPreviousPopupCode(activity: VipSubMixedMemberActivity) = 
            defaultPointArgs.data?.getOrNull(activity.currentTabNumber - 1)?.categoryType ?: 0

        /**
         * Key for the balance request session: "uid:<user id>" when logged in, else "guest",
         * followed by both entity ids of the config, joined by "|". No windowConfig gives an empty
         * key. A default account provider is installed when none is set.
         */
        fun buildUserKey(): String {
            val args = windowConfig ?: return ""
            if (SessionHolder.provider == null) {
                SessionHolder.provider = DefaultAccountProvider()
            }
            val userPart = if (SessionHolder.provider!!.isLogin) {
                if (SessionHolder.provider == null) {
                    SessionHolder.provider = DefaultAccountProvider()
                }
                "uid:${SessionHolder.provider!!.userId}"
            } else "guest"
            return "$userPart|${args.meidouEntityId}|${args.meiyeEntityId}"
        }

        /**
         * Member info passed by the opener; the gift tab opens only when it is not null.
         */
        var pendingSubscription: VipInfoByEntranceData? = null

        /**
         * Maps the current tab's category to a list view type: 2 (SelectablePlanItem) for types 2
         * and 3, else 1 (GradientPlanCard). A missing entry counts as type 0 and gives 1.
         */
        fun getPreviousPopupKind(activity: VipSubMixedMemberActivity): Int {
            val categoryType = defaultPointArgs.data?.getOrNull(activity.currentTabNumber - 1)?.categoryType ?: 0
            return if (categoryType != 2 && categoryType != 3) 1 else 2
        }

        var initialMemberData: EntranceCategoryConfigListData? = null

        /**
         * Preloaded products keyed by entrance code, stored by openActivity for its preloaded
         * three-tab branch.
         */
        var preloadedProducts: List<Pair<String, ProductListsData>>? = null

        /**
         * Must be set before the page starts; openActivity sets it just before startActivity.
         * While it is null, onCreate builds nothing and onResume finishes the page.
         */
        @JvmField var windowConfig: MTSubWindowConfigForServe? = null

        /**
         * The opener's purchase listener, set from vipSubApiCallback. It hears of purchase
         * failures and successes, load failures and the page's destruction.
         */
        var apiCallback: VipPurchaseListener? = null

        /**
         * Category config of the tabs; entry i belongs to tab number i + 1.
         */
        @JvmField var defaultPointArgs = EntranceCategoryConfigListData()

        /**
         * Entrance code of the shown tab, set by the openers and by switchTab. It is used by
         * tracking and discount formatting, and by initContentView to pick the start tab.
         */
        var tabCode = ""

        /**
         * Products of the shown tab; countdownInfo below holds the full response, including its
         * retain popups and red envelope promotions.
         */
        var mainProductList = ProductListData()

        var countdownInfo = ProductListsData()

        /**
         * Fixed fields for the first three tabs, filled by the three-tab loaders. switchTab falls
         * back to them when the per-tab lists below have no entry for an index.
         */
        var firstTabData = ProductListData()

        var secondProductList = ProductListData()

        var thirdProductList = ProductListData()

        var firstTabInfo = ProductListsData()

        var secondTabInfo = ProductListsData()

        var thirdTabInfo = ProductListsData()

        /**
         * Per-tab lists filled by openUnlimitedTabActivity in category order; switchTab reads
         * these first.
         */
        var productList: MutableList<ProductListsData> = ArrayList()

        var productGroups: MutableList<ProductListData> = ArrayList()

        var tabCardLists: MutableList<List<VipSubBanner>> = ArrayList()

        /**
         * Banners of the shown tab; each tab switch takes a copy from that tab's list.
         */
        var currentCards: MutableList<VipSubBanner> = ArrayList()

        var firstTabCards: MutableList<VipSubBanner> = ArrayList()

        var secondTabCards: MutableList<VipSubBanner> = ArrayList()

        var thirdTabCards: MutableList<VipSubBanner> = ArrayList()

        /**
         * Entrance code of the mixed member tab from the opener; the tab with this code is shown
         * as the gift tab. A blank value never matches.
         */
        var lastTabCode = ""

        /**
         * True gives dialog_body a top margin from a theme attribute, with a dimension resource as
         * fallback, and lets the helper reset the close view's margins. False sets both top
         * margins to 0.
         */
        fun applyTopInset(
            contentView: View,
            showTopBlank: Boolean
        ) {
            val resolvedTopPadding = if (showTopBlank) {
                val typedArrays = contentView.context.obtainStyledAttributes(intArrayOf(2130971212))
                try {
                    typedArrays.getDimensionPixelSize(0, contentView.context.resources.getDimensionPixelSize(2131166231))
                } finally {
                    typedArrays.recycle()
                }
            } else {
                0
            }
            setViewTopMargin(resolvedTopPadding, contentView.findViewById(R.id.dialog_body))
            val view = contentView.findViewById<View>(R.id.view_close)
            if (!showTopBlank) {
                setViewTopMargin(0, view)
                return
            }
            MixedMemberLayoutHelper.resetMargins(contentView, view)
        }

        /**
         * Uses the laid-out height, so a view not measured yet counts 0. GONE views count 0, while
         * INVISIBLE ones keep their height. Params without margins add no margins.
         */
        fun measureViewHeightWithMargins(view: View): Int {
            var viewHeight = 0
            if (view.visibility == View.GONE) {
                return viewHeight
            }
            val margins = view.layoutParams as? ViewGroup.MarginLayoutParams
            val heightVal = view.height
            val topMargin = margins?.topMargin ?: 0
            val bottomMargin = margins?.bottomMargin ?: 0
            val totalHeight = heightVal
            return totalHeight + topMargin + bottomMargin
        }

        /**
         * A positive fixed height in the params wins over the laid-out height. MATCH_PARENT and
         * WRAP_CONTENT, which are negative, fall back to the current height. Example: a fixed 120
         * px with margins 8 and 16 gives 144, even before layout; GONE gives 0.
         */
        fun measureLayoutHeightWithMargins(view: View): Int {
            if (view.visibility == View.GONE) {
                return 0
            }
            val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
            val layoutHeight = layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            val baseHeight = if (layoutHeight > 0) {
                layoutHeight
            } else {
                view.height
            }
            val totalHeight = baseHeight
            return totalHeight + (layoutParams?.topMargin ?: 0) + (layoutParams?.bottomMargin ?: 0)
        }

        /**
         * Splits whole seconds into days, hours, minutes and seconds, each padded to two digits;
         * the first destructured name holds the days. Example: 90,061,000 ms is 90,061 s, which
         * gives 01, 01, 01, 01. The day label and value are shown only when the day count is not
         * 0.
         */
        fun updateCountdownViews(
            totalMillis: Long,
            dayLabel: TextView,
            dayView: TextView,
            hourView: TextView,
            minuteView: TextView,
            secondView: TextView
        ) {
            val (hours, remainingMinutes, remainingSeconds, seconds) = (totalMillis / 1000)
                .toInt().let { total ->
                    arrayOf(
                        total / 86400,
                        total % 86400 / 3600,
                        total % 3600 / 60,
                        total % 60
                    )
                }
            dayView.text = Integer.valueOf(hours).toString().padStart(2, '0')
            hourView.text = Integer.valueOf(remainingMinutes).toString().padStart(2, '0')
            minuteView.text = Integer.valueOf(remainingSeconds).toString().padStart(2, '0')
            secondView.text = Integer.valueOf(seconds).toString().padStart(2, '0')
            if (hours != 0) {
                dayLabel.visibility = View.VISIBLE
                dayView.visibility = View.VISIBLE
            } else {
                dayLabel.visibility = View.GONE
                dayView.visibility = View.GONE
            }
        }

        /**
         * Writes only when the margin differs, because assigning params requests a layout. A null
         * view, or params without margins, are skipped.
         */
        fun setViewTopMargin(
            topMargin: Int,
            view: View?
        ) {
            val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            if (params.topMargin == topMargin) {
                return
            }
            params.topMargin = topMargin
            view?.layoutParams = params
        }
    
        @JvmField
        var productListsData: ProductListsData = ProductListsData()

        /**
         * Index of the first group, among the first cards.size groups of productGroups, that holds
         * the configured default product. A blank default or no match gives -1. Example: default
         * "p2", groups [[p1], [p2]] and two cards give 1.
         */
        @JvmStatic
        fun indexOfDefaultProduct(config: MTSubWindowConfigForServe, cards: List<VipSubBanner>): Int {
            val defaultProductId = config.defaultProductId.trim()
            if (defaultProductId.isBlank()) {
                return -1
            }
            return productGroups.take(cards.size).indexOfFirst { group ->
                val groupData = group.data
                groupData?.any { it.productId == defaultProductId } == true
            }
        }


        /**
         * Suspends until ProductListResumeCallback resumes it with the result of
         * requestMarketingModuleData. A blank bizCode falls back to the config's entrance code,
         * and force is passed on unchanged.
         */
        suspend fun fetchEntrance(
            config: MTSubWindowConfigForServe,
            bizCode: String = "",
            force: Boolean = false
        ): List<VipSubBanner>? = suspendCoroutine { continuation ->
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

        /**
         * Suspends until ProductRequestCallback resumes it. bizCode defaults to tabCode as it is
         * at call time. The default-selection arguments are derived from bizCode, the config's
         * selections and its default product.
         */
        suspend fun fetchMixedData(config: MTSubWindowConfigForServe, bizCode: String = tabCode) =
            suspendCoroutine { continuation ->
                val defaultProductSelections = config.defaultProductSelections
                VipSubApiHelper.getEntranceProductsGroup(
                    config.appId,
                    bizCode,
                    config.vipGroupId,
                    AppContextHolder.billingCheckEnabled,
                    config.pointArgs.traceId,
                    ProductRequestCallback(continuation),
                    config.userLayerCode,
                    config.closeUserLayer,
                    getBizCodeIfSelected(bizCode, defaultProductSelections),
                    getSelectedOrDefault(
                        bizCode,
                        config.defaultProductSelections,
                        config.defaultProductId
                    )
                )
            }

        /**
         * Hides the loading dialog, preferring the one found by tag over currentInstance, and
         * tracks the open attempt. With non-empty lists, discounts are formatted and the static
         * fields and windowConfig are stored before the activity starts, since onCreate reads
         * them. An empty list tracks the failure and opens nothing, and the loading dialog is
         * already gone by then.
         */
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

            SubStatistics.trackCfEvent(
                config.appId.toString(),
                config.appScene,
                config.callerType,
                "5",
                config.pointArgs.traceId,
                tabCode,
                "0"
            )

            if (lists.productList.isNotEmpty()) {
                // Discounts are applied for tabCode, so openers set tabCode before calling.
                PriceFormatter.applyDiscounts(lists, tabCode)

                countdownInfo = lists
                // The first product group of the response becomes the shown list.
                mainProductList = ProductListData(lists.productList[0].products)
                currentCards = cards.toMutableList()
                val intent = Intent(activity, VipSubMixedMemberActivity::class.java)
                windowConfig = config
                // These two keys go into the shared customParams, so the page's later events carry
                // them.
                config.pointArgs?.customParams?.put(
                    "product_entrance_type",
                    lists.entranceMode.toString()
                )
                windowConfig?.pointArgs?.customParams?.put(
                    "half_window_type",
                    "0"
                )
                windowConfig?.vipWindowCallback?.let {
                    it.onProductListLoaded(mainProductList.data)
                }
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.alpha_show, 0)
            } else {
                SubStatistics.trackCfEventDefault(
                    config.appId.toString(),
                    config.appScene,
                    config.callerType,
                    "",
                    config.pointArgs.traceId,
                    tabCode
                )
            }
        }

        /**
         * The tabs of config.bizCodeByTabs, any number of them: loads the category config, then
         * every tab's products and banners at once, fills the per-tab lists switchTab reads and
         * opens the page on the tab of the configured entrance code, else the one marked default,
         * else the first.
         */
        suspend fun openUnlimitedTabActivity(config: MTSubWindowConfigForServe, activity: FragmentActivity) {
            // Config loading and all fetches run in the caller's coroutine. Any failure, including
            // one in a tab fetch, ends in onDualTabLoadFailed on the main thread.
            try {
                val request = EntranceCategoryConfigReqData(
                    config.bizCodeByTabs,
                    config.appId.toString(),
                    config.pointArgs.traceId
                )
                request.defaultSelectedList = buildSelectionJson(config.defaultProductSelections)
                categoryConfig = VipSubApiHelper.requestCategoryConfig(request)
                val categories = categoryConfig.data.orEmpty()
                if (categories.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        onLoadFailed(activity)
                    }
                    return
                }
                // coroutineScope waits for every async. If one throws, the others are cancelled
                // and the error reaches the catch below.
                val loaded = coroutineScope {
                    val products = categories.map { async { fetchEntranceProductsForTab(config, it) } }
                    // Banners load for banner type 2 only, and never for the mixed-member tab.
                    val banners = categories.map { category ->
                        async {
                            if (config.bannerType == 2 && category.entranceBizCode != mixedMemberTabBizCode) {
                                fetchBannersForTab(config, category)
                            } else {
                                null
                            }
                        }
                    }
                    products.awaitAll() to banners.awaitAll()
                }
                // The shared fields are replaced only after all loads have succeeded.
                defaultPointArgs = categoryConfig
                productList.clear()
                productGroups.clear()
                tabCardLists.clear()
                // A tab with no response gets empty data, so indices stay aligned with the
                // categories.
                categories.forEachIndexed { index, _ ->
                    val lists = loaded.first[index] ?: ProductListsData()
                    productList.add(lists)
                    productGroups.add(ProductListData(lists.productList.firstOrNull()?.products ?: emptyList()))
                    tabCardLists.add(loaded.second[index].orEmpty())
                }
                // Example: codes [a, b, c], config code d and c marked default give index 2; with
                // no tab marked default, the index is 0.
                val start = categories.indexOfFirst { it.entranceBizCode == config.entranceBizCode }.takeIf { it >= 0 }
                    ?: categories.indexOfFirst { it.defaultSelect == 1 }.coerceAtLeast(0)
                tabCode = categories[start].entranceBizCode
                // The start tab's discounts are applied inside openActivity. The other tabs get
                // theirs after the page has been started.
                withContext(Dispatchers.Main) {
                    openActivity(productList[start], tabCardLists[start], config, activity)
                    categories.forEachIndexed { index, category ->
                        if (index != start) {
                            PriceFormatter.applyDiscounts(productList[index], category.entranceBizCode)
                        }
                    }
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    onDualTabLoadFailed(activity, e)
                }
            }
        }

        /**
         * Opens the page on tab [selectedTab] (1-based) once every tab's products and banners are
         * loaded: hands the loaded tabs to the fields switchTab reads, then loadProductTabs opens
         * the selected one.
         */
        fun startMixedMemberActivity(activity: FragmentActivity, config: MTSubWindowConfigForServe, selectedTab: Int) {
            // Copies the three-tab loader results into the fields the page reads. The IntRef
            // carries the 1-based tab, or 0 when none was chosen.
            defaultPointArgs = categoryConfig
            firstTabInfo = firstProducts
            secondTabInfo = secondProducts
            thirdTabInfo = thirdProducts
            firstTabCards = firstBanners.toMutableList()
            secondTabCards = secondBanners.toMutableList()
            thirdTabCards = thirdBanners.toMutableList()
            tabCode = selectedBizCode
            loadProductTabs(Ref.IntRef().apply { element = selectedTab }, config, activity)
        }

        /**
         * Index (0-based) of the first of the first three tabs of [categories] whose products hold
         * the configured default product; -1 when none is set or found.
         */
        fun getProductListListIndex(config: MTSubWindowConfigForServe, categories: List<*>): Int {
            // Searches firstProductList, secondProductList and thirdProductList, taking only as
            // many as there are categories. Example: a default p3 found only in the second list
            // gives 1.
            val defaultProductId = config.defaultProductId.trim()
            if (defaultProductId.isBlank()) {
                return -1
            }
            return listOf(firstProductList, secondProductList, thirdProductList)
                .take(minOf(categories.size, 3))
                .indexOfFirst { group -> group.data.any { it.productId == defaultProductId } }
        }

        /**
         * Load failure with no page to open: the loading dialog is closed as in openActivity, the
         * opener's listener gets onStart, and a long toast with the no-price message is shown.
         */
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
            // No-net means the billing check is on and the billing client is not ready. The toast
            // is skipped only when no-net and suppressToast are both true. No-net shows the
            // bind-failed message, any other failure the no-price message, and the error is logged
            // in every case.
            val isNoNet = AppContextHolder.billingCheckEnabled &&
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


        var vipInfoByEntrance: VipInfoByEntranceData? = null
        var preloadedCategoryConfig: EntranceCategoryConfigListData? = null
        var vipSubApiCallback: VipPurchaseListener? = null

        var categoryConfig = EntranceCategoryConfigListData(null)
        var selectedBizCode = ""
        var selectedProductList = ProductListData()
        var selectedProducts = ProductListsData()
        var firstProductList = ProductListData()
        var firstProducts = ProductListsData()
        var secondProducts = ProductListsData()
        var thirdProducts = ProductListsData()
        var productsList: MutableList<ProductListsData> = ArrayList()
        var tabsList: MutableList<ProductListData> = ArrayList()
        var cards: MutableList<List<VipSubBanner>> = ArrayList()
        var selectedBanners: List<VipSubBanner> = ArrayList()
        var firstBanners: List<VipSubBanner> = ArrayList()
        var secondBanners: List<VipSubBanner> = ArrayList()
        var thirdBanners: List<VipSubBanner> = ArrayList()
        var fromDirectPay = true
        var selectedTabPosition = -1
        var mixedMemberTabBizCode = ""

        /**
         * Entry point of the page. It clears the state of any earlier page, stores the new
         * arguments, shows the loading dialog and picks a loader. A tab list in the config goes to
         * openUnlimitedTabActivity on the IO dispatcher. Without one, the products and top banners
         * of the config's entrance load in parallel on the main dispatcher.
         */
        fun openActivity(
            activity: FragmentActivity,
            config: MTSubWindowConfigForServe,
            fromDirectPay: Boolean,
            vipSubApiCallback: VipPurchaseListener?,
            selectedTabPosition: Int,
            mixedMemberTabBizCode: String,
            vipInfoByEntrance: VipInfoByEntranceData?,
            preloadedCategoryConfig: EntranceCategoryConfigListData?,
            preloadedProducts: List<Pair<String, ProductListsData>>?
        ) {
            // Everything an earlier page left in these shared fields is reset before the new
            // arguments are stored.
            categoryConfig = EntranceCategoryConfigListData(null)
            selectedBizCode = ""
            selectedProductList = ProductListData()
            selectedProducts = ProductListsData()
            firstProductList = ProductListData()
            secondProductList = ProductListData()
            thirdProductList = ProductListData()
            firstProducts = ProductListsData()
            secondProducts = ProductListsData()
            thirdProducts = ProductListsData()
            productsList.clear()
            tabsList.clear()
            cards.clear()
            selectedBanners = ArrayList()
            firstBanners = ArrayList()
            secondBanners = ArrayList()
            thirdBanners = ArrayList()
            this.mixedMemberTabBizCode = ""
            this.vipInfoByEntrance = null
            this.preloadedCategoryConfig = null
            this.preloadedProducts = null

            // The new arguments are stored only after the reset, so the null and empty assignments
            // above never survive for the values passed in; the page reads the opener's listener,
            // close-on-success flag, member tab and member info under its own names.
            apiCallback = vipSubApiCallback
            isFirstLoad2 = fromDirectPay
            this.selectedTabPosition = selectedTabPosition
            this.mixedMemberTabBizCode = mixedMemberTabBizCode
            lastTabCode = mixedMemberTabBizCode
            pendingSubscription = vipInfoByEntrance
            this.preloadedCategoryConfig = preloadedCategoryConfig
            this.preloadedProducts = preloadedProducts

            // Shown only when no loading dialog exists yet; openActivity, onLoadFailed and
            // onDualTabLoadFailed hide it again.
            VipSubLoadingDialog.LoadingDialogHelper.showIfNotExist(activity, config.themePathInt)

            if (config.bizCodeByTabs.isNotBlank()) {
                // The loader runs on the IO dispatcher and switches to the main thread to open the
                // page or report failure.
                AppCoroutineScope.scope.launch(Dispatchers.IO) {
                    openUnlimitedTabActivity(config, activity)
                }
                return
            }

            if (config.bizCodeByTabs.isNotBlank()) {
                // Preloaded branch: at most three categories are taken, and their preloaded
                // products are looked up by entrance code.
                val dataList = this.preloadedCategoryConfig?.data?.take(3)
                val preloadedProductsMap = this.preloadedProducts?.associate { it.first to it.second }

                // Preloaded data is only used when every tab (at least two) has its products already.
                if (!dataList.isNullOrEmpty() && dataList.size >= 2 && dataList.all {
                        preloadedProductsMap != null && preloadedProductsMap.containsKey(it.entranceBizCode)
                    }
                ) {
                    categoryConfig = this.preloadedCategoryConfig ?: EntranceCategoryConfigListData(null)
                    // Runs on the main dispatcher. Each tab's preloaded products fill its fixed
                    // tab fields. Banners are fetched only for banner type 2 and never for the
                    // mixed member tab.
                    AppCoroutineScope.scope.launch(Dispatchers.Main) {
                        dataList.forEachIndexed { index, category ->
                            val products = preloadedProductsMap!![category.entranceBizCode]
                            if (products != null) {
                                when (index) {
                                    0 -> {
                                        firstProducts = products
                                        firstProductList =
                                            ProductListData(products.productList.firstOrNull()?.products ?: ArrayList())
                                    }

                                    1 -> {
                                        secondProducts = products
                                        secondProductList =
                                            ProductListData(products.productList.firstOrNull()?.products ?: ArrayList())
                                    }

                                    2 -> {
                                        thirdProducts = products
                                        thirdProductList =
                                            ProductListData(products.productList.firstOrNull()?.products ?: ArrayList())
                                    }
                                }
                            }
                        }

                        if (config.bannerType == 2) {
                            val banner1Deferred =
                                if (dataList[0].entranceBizCode != VipSubMixedMemberActivity.mixedMemberTabBizCode) {
                                    async { fetchEntrance(config, dataList[0].entranceBizCode) }
                                } else {
                                    null
                                }
                            val banner2Deferred =
                                if (dataList[1].entranceBizCode != VipSubMixedMemberActivity.mixedMemberTabBizCode) {
                                    async { fetchEntrance(config, dataList[1].entranceBizCode) }
                                } else {
                                    null
                                }
                            val banner3Deferred = if (dataList.size >= 3 &&
                                dataList[2].entranceBizCode != VipSubMixedMemberActivity.mixedMemberTabBizCode
                            ) {
                                async { fetchEntrance(config, dataList[2].entranceBizCode) }
                            } else {
                                null
                            }
                            // The third tab's banners are awaited only when a third category
                            // exists.
                            firstBanners = banner1Deferred?.await() ?: ArrayList()
                            secondBanners = banner2Deferred?.await() ?: ArrayList()
                            if (dataList.size >= 3) {
                                thirdBanners = banner3Deferred?.await() ?: ArrayList()
                            }
                        }

                        // Tabs without banners or products take those of the first tab that has some.
                        val fallbackBanners = listOf(firstBanners, secondBanners, thirdBanners).firstOrNull { it.isNotEmpty() }
                        if (fallbackBanners != null) {
                            if (firstBanners.isEmpty()) {
                                firstBanners = fallbackBanners
                            }
                            if (secondBanners.isEmpty()) {
                                secondBanners = fallbackBanners
                            }
                            if (dataList.size >= 3 && thirdBanners.isEmpty()) {
                                thirdBanners = fallbackBanners
                            }
                        }
                        val fallbackProducts =
                            listOf(firstProducts, secondProducts, thirdProducts).firstOrNull { it.productList.isNotEmpty() }
                        if (fallbackProducts != null) {
                            if (firstProducts.productList.isEmpty()) {
                                firstProducts = fallbackProducts
                                firstProductList =
                                    ProductListData(fallbackProducts.productList.firstOrNull()?.products ?: ArrayList())
                            }
                            if (secondProducts.productList.isEmpty()) {
                                secondProducts = fallbackProducts
                                secondProductList =
                                    ProductListData(fallbackProducts.productList.firstOrNull()?.products ?: ArrayList())
                            }
                            if (dataList.size >= 3 && thirdProducts.productList.isEmpty()) {
                                thirdProducts = fallbackProducts
                                thirdProductList =
                                    ProductListData(fallbackProducts.productList.firstOrNull()?.products ?: ArrayList())
                            }
                        }

                        // 1-based tab: the configured one, else the tab marked as default, else the first.
                        fun defaultTab(): Int =
                            (getProductListListIndex(config, dataList).takeIf { it >= 0 }
                                ?: dataList.indexOfFirst { it.defaultSelect == 1 }.takeIf { it >= 0 })?.plus(1) ?: 1

                        // With a tab list and an entrance code, the tab whose code matches is
                        // chosen; otherwise defaultTab decides. Example: codes [a, b], config code
                        // c, no default product and b marked default give 2.
                        var selectedTab = 0
                        if (config.bizCodeByTabs.isNotBlank() && config.entranceBizCode.isNotBlank()) {
                            val entranceBizCode = config.entranceBizCode
                            if (entranceBizCode == dataList[0].entranceBizCode) {
                                selectedTab = 1
                            } else if (entranceBizCode == dataList[1].entranceBizCode) {
                                selectedTab = 2
                            } else if (entranceBizCode == dataList.getOrNull(2)?.entranceBizCode) {
                                selectedTab = 3
                            } else {
                                selectedTab = defaultTab()
                            }
                        } else {
                            selectedTab = defaultTab()
                        }

                        // A selectedTab outside 1 to 3 leaves the selected fields as openActivity
                        // reset them.
                        when (selectedTab) {
                            1 -> {
                                selectedProductList = firstProductList
                                selectedProducts = firstProducts
                                selectedBanners = firstBanners
                                selectedBizCode = categoryConfig.data!![0].entranceBizCode
                            }

                            2 -> {
                                selectedProductList = secondProductList
                                selectedProducts = secondProducts
                                selectedBanners = secondBanners
                                selectedBizCode = categoryConfig.data!![1].entranceBizCode
                            }

                            3 -> {
                                selectedProductList = thirdProductList
                                selectedProducts = thirdProducts
                                selectedBanners = thirdBanners
                                selectedBizCode = categoryConfig.data?.getOrNull(2)?.entranceBizCode ?: selectedBizCode
                            }
                        }

                        withContext(Dispatchers.Main) {
                            startMixedMemberActivity(activity, config, selectedTab)
                        }
                    }
                    return
                }

                // Network branch: loads the category config and keeps at most three categories;
                // none at all ends in onLoadFailed.
                AppCoroutineScope.scope.launch(Dispatchers.IO) {
                    try {
                        val request = EntranceCategoryConfigReqData(
                            config.bizCodeByTabs,
                            config.appId.toString(),
                            config.pointArgs.traceId
                        )
                        request.defaultSelectedList = buildSelectionJson(config.defaultProductSelections)
                        categoryConfig = VipSubApiHelper.requestCategoryConfig(request)
                        val dataList = categoryConfig.data?.take(3)
                        if (dataList.isNullOrEmpty()) {
                            withContext(Dispatchers.Main) {
                                onLoadFailed(activity)
                            }
                            return@launch
                        }
                        // A single category goes to loadAndOpenActivity on the main thread instead
                        // of the tab page.
                        if (dataList.size == 1) {
                            GlobalScope.launch(Dispatchers.Main) {
                                loadAndOpenActivity(dataList, config, activity)
                            }
                            return@launch
                        }

                        // Products and banners of all tabs load in parallel.
                        val productsDeferredMap = LinkedHashMap<String, Deferred<ProductListsData?>>()
                        val bannersDeferredMap = LinkedHashMap<String, Deferred<List<VipSubBanner>?>>()
                        dataList.forEach { category ->
                            productsDeferredMap[category.entranceBizCode] =
                                async { fetchMixedData(config, category.entranceBizCode) }
                            if (config.bannerType == 2 &&
                                category.entranceBizCode != VipSubMixedMemberActivity.mixedMemberTabBizCode
                            ) {
                                bannersDeferredMap[category.entranceBizCode] =
                                    async { fetchEntrance(config, category.entranceBizCode) }
                            }
                        }

                        // Results are awaited in category order. A tab whose response is null or
                        // has no product group keeps its empty fields, and that tab's banners are
                        // dropped with it.
                        dataList.forEachIndexed { index, category ->
                            val products = productsDeferredMap[category.entranceBizCode]?.await()
                            val banners = bannersDeferredMap[category.entranceBizCode]?.await() ?: ArrayList()
                            if (products != null) {
                                when (index) {
                                    0 -> if (products.productList.isNotEmpty()) {
                                        firstProducts = products
                                        firstProductList = ProductListData(products.productList[0].products)
                                        firstBanners = banners
                                    }

                                    1 -> if (products.productList.isNotEmpty()) {
                                        secondProducts = products
                                        secondProductList = ProductListData(products.productList[0].products)
                                        secondBanners = banners
                                    }

                                    2 -> if (products.productList.isNotEmpty()) {
                                        thirdProducts = products
                                        thirdProductList = ProductListData(products.productList[0].products)
                                        thirdBanners = banners
                                    }
                                }
                            }
                        }

                        // Tabs without banners or products take those of the first tab that has some.
                        val fallbackBanners = listOf(firstBanners, secondBanners, thirdBanners).firstOrNull { it.isNotEmpty() }
                        if (fallbackBanners != null) {
                            if (firstBanners.isEmpty()) {
                                firstBanners = fallbackBanners
                            }
                            if (secondBanners.isEmpty()) {
                                secondBanners = fallbackBanners
                            }
                            if (dataList.size >= 3 && thirdBanners.isEmpty()) {
                                thirdBanners = fallbackBanners
                            }
                        }
                        val fallbackProducts =
                            listOf(firstProducts, secondProducts, thirdProducts).firstOrNull { it.productList.isNotEmpty() }
                        if (fallbackProducts != null) {
                            if (firstProducts.productList.isEmpty()) {
                                firstProducts = fallbackProducts
                                firstProductList =
                                    ProductListData(fallbackProducts.productList.firstOrNull()?.products ?: ArrayList())
                            }
                            if (secondProducts.productList.isEmpty()) {
                                secondProducts = fallbackProducts
                                secondProductList =
                                    ProductListData(fallbackProducts.productList.firstOrNull()?.products ?: ArrayList())
                            }
                            if (dataList.size >= 3 && thirdProducts.productList.isEmpty()) {
                                thirdProducts = fallbackProducts
                                thirdProductList =
                                    ProductListData(fallbackProducts.productList.firstOrNull()?.products ?: ArrayList())
                            }
                        }

                        var selectedTab = 0
                        // At least two categories exist at this point. Example: codes [a, b, c]
                        // with config code c give 3; code d falls to the tab marked default, else
                        // to tab 1.
                        if (categoryConfig.data != null && categoryConfig.data!!.size >= 2) {
                            val categories = categoryConfig.data!!
                            if (config.bizCodeByTabs.isBlank() || config.entranceBizCode.isBlank()) {
                                selectedTab = categories.indexOfFirst { it.defaultSelect == 1 }
                                    .takeIf { it >= 0 }?.plus(1) ?: 1
                            } else {
                                val entranceBizCode = config.entranceBizCode
                                if (entranceBizCode == categories[0].entranceBizCode) {
                                    selectedTab = 1
                                } else if (entranceBizCode == categories[1].entranceBizCode) {
                                    selectedTab = 2
                                } else if (entranceBizCode != categories.getOrNull(2)?.entranceBizCode) {
                                    selectedTab = categories.indexOfFirst { it.defaultSelect == 1 }
                                        .takeIf { it >= 0 }?.plus(1) ?: 1
                                } else {
                                    selectedTab = 3
                                }
                            }

                            when (selectedTab) {
                                1 -> {
                                    selectedProductList = firstProductList
                                    selectedBanners = firstBanners
                                    selectedProducts = firstProducts
                                    selectedBizCode = categoryConfig.data!![0].entranceBizCode
                                }

                                2 -> {
                                    selectedProductList = secondProductList
                                    selectedBanners = secondBanners
                                    selectedProducts = secondProducts
                                    selectedBizCode = categoryConfig.data!![1].entranceBizCode
                                }

                                3 -> {
                                    selectedProductList = thirdProductList
                                    selectedBanners = thirdBanners
                                    selectedProducts = thirdProducts
                                    selectedBizCode =
                                        categoryConfig.data?.getOrNull(2)?.entranceBizCode ?: selectedBizCode
                                }
                            }
                        }

                        withContext(Dispatchers.Main) {
                            startMixedMemberActivity(activity, config, selectedTab)
                        }
                    } catch (e: Throwable) {
                        withContext(Dispatchers.Main) {
                            onDualTabLoadFailed(activity, e)
                        }
                    }
                }
                return
            }

            // Single-entrance branch: products and top banners load in parallel. Both must be
            // non-null for the page to open; otherwise onLoadFailed runs.
            GlobalScope.launch(Dispatchers.Main) {
                selectedBizCode = config.entranceBizCode
                val entranceProductsDeferred = async { fetchMixedData(config, config.entranceBizCode) }
                val topBannersDeferred = async { fetchTopBanners(config) }
                val products = entranceProductsDeferred.await()
                val banners = topBannersDeferred.await()
                if (products != null && banners != null) {
                    openActivity(products, banners, config, activity)
                } else {
                    onLoadFailed(activity)
                }
            }
        }
    }
}

