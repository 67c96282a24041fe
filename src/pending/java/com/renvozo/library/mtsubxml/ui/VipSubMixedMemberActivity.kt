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
import kotlin.text.StringsKt
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseViewHolderHandler
import app.subscription2.OrderExtensions
import app.pricing.ExposureTracker
import app.pricing.ScreenUtils
import app.pricing.SubscribeTrackHelper

/**
 * 混合会员页：计算顶部 Banner 与底部区域的布局，格式化倒计时，
 * 返回时处理挽留弹窗，并上报商品点击。
 */
class VipSubMixedMemberActivity(
) : BaseCompatActivity(),
    View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    val productIndexMap = ConcurrentHashMap<String, Int>()

    val bannerRunnable = ButtonTask(this, 2)

    fun updateBannerLayout(binding: ActivityBinding) {
        val bannerRecycler = binding.topBannerRecycler
        val displayMetrics = bannerRecycler.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // When expanded, only the width follows the screen; the height and the cached heights keep
        // their previous values.
        if (expandedState) {
            bannerRecycler.layoutParams.width = screenWidth
            return
        }
        val flexHeight = measureLayoutHeightWithMargins(binding.flexBoxLayout)
        val agreementHeight = measureLayoutHeightWithMargins(binding.protocolAgreement)
        val submitHeight = measureLayoutHeightWithMargins(binding.submitWrap)
        val countdownHeight = measureLayoutHeightWithMargins(binding.countdownLayout)
        val giftHeight = measureLayoutHeightWithMargins(binding.buyGiftLayout)
        val productRecyclerHeight = measureLayoutHeightWithMargins(binding.nonmemberRecycler)
        // Space kept for everything below the banner, plus a fixed 20dp gap. GONE views count as
        // 0.
        val bottomReserve = (giftHeight + productRecyclerHeight + countdownHeight + 
                          submitHeight + agreementHeight + flexHeight + DensityUtils.dpToPxInt(20))
        val screenHeight = ScreenUtils.getScreenHeight(bannerRecycler.context)
        val availableHeight = screenHeight - bottomReserve
        val actualHeight = availableHeight.coerceAtLeast(0)
        // The banner is never shorter than the screen width. For example, a 1080x2400 screen with
        // a 1500px reserve leaves 900px, so the height becomes 1080.
        val calculatedHeight = maxOf(screenWidth, actualHeight)
        cachedBottomHeight = bottomReserve
        cachedBannerHeight = calculatedHeight
        val params = bannerRecycler.layoutParams
        // Layout params are only reassigned when the size changes, so an unchanged size requests
        // no new layout.
        if (params.width != screenWidth || params.height != calculatedHeight) {
            params.width = screenWidth
            params.height = calculatedHeight
            bannerRecycler.layoutParams = params
        }
    }

    var cachedBannerHeight = 0
    var cachedBottomHeight = 0

    fun calculateBannerSpace(): Int {
        val binding = this.binding ?: return 0
        val screenHeight = ScreenUtils.getScreenHeight(this)
        // Returns 0 when there is no binding or no valid screen height. Negative results are
        // clamped to 0.
        if (screenHeight <= 0) return 0
        val width = binding.topBannerRecycler.resources.displayMetrics.widthPixels
        // Compact screens keep only 4dp of bottom padding instead of 20dp.
        val bottomPadding = DensityUtils.dpToPxInt(if (ScreenUtils.isCompactScreen(this)) 4 else 20)
        // The screen width is subtracted as the banner's own height. For example, with a 2400px
        // screen, 1080px width, 1000px of views and 20dp padding (60px at 3x), the result is 260.
        val bannerHeight = screenHeight - width - (measureViewHeightWithMargins(binding.buyGiftLayout) 
                        + measureViewHeightWithMargins(binding.countdownLayout) 
                        + measureViewHeightWithMargins(binding.submitWrap) 
                        + measureViewHeightWithMargins(binding.protocolAgreement) 
                        + measureViewHeightWithMargins(binding.flexBoxLayout) 
                        + bottomPadding)
        return bannerHeight.coerceAtLeast(0)
    }

    var bannerHeightOffset = 0

    var bannerWidth = 0

    var positions: IntArray? = null

    var layoutStabilityListener: LayoutStabilityListener? = null

    var retainPopupDisplayTimestamp: Long = 0

    var expandedState = false

    var currentTabIndex = 1

    fun removeBannerLayoutListener() {
        val listener = layoutStabilityListener ?: return
        // The field is cleared first, so repeated calls return early.
        layoutStabilityListener = null
        val decorView = binding?.rootView ?: return
        decorView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        decorView.removeCallbacks(bannerRunnable)
    }

    /**
     * 展示挽留弹窗；没有可挽留的商品时，若由返回键触发则直接关闭页面
     */
    fun doSomethingBeforeSkip(item: ProductListsData.RetainPopup, product: ProductListData.ListData?) {
        val firstProduct = item.productList.firstOrNull()
        if (firstProduct == null) {
            // finishMode 1 means the back key started this, so an empty retain list closes the
            // page. Otherwise nothing happens.
            if (finishMode == 1) {
                finish()
                overridePendingTransition(0, 2130772026)
            }
            return
        }
        // Marks the product as the retained offer before it is shown or bought.
        firstProduct.retainType = 1
        // Throws when windowConfig is null. finishActivity catches this and closes the page.
        val config = windowConfig!!
        val callback = object : RetainPopupManager.Callback {
            override fun onDismiss() {
                if (finishMode == 1) {
                    finish()
                    overridePendingTransition(0, 2130772026)
                }
            }

            override fun onShow() {}

            override fun onCloseClick() {
                if (finishMode == 1) {
                    finish()
                    overridePendingTransition(0, 2130772026)
                }
            }

            // The flag is set before the click is routed, so the purchase path can see it came
            // from the retain dialog.
            override fun onPurchaseClick() {
                isRetainProductSelected = true
                onProductClick(firstProduct)
            }
        }
        RetainPopupManager.showRetainDialog(product, item, this, config, callback)
    }

    fun showTopBanner(position: Int) {
        if (currentCards.isEmpty()) return
        val binding = this.binding ?: return
        val bannerIndicator = binding.bannerIndicator
        val bannerRecycler = binding.topBannerRecycler
        val config = windowConfig ?: return
        // The controller is created once and then reused.
        if (adapter == null) {
            adapter = VipSubBannerController(
                bannerRecycler, this, null, config.vipWindowCallback, config.pointArgs,
                bannerIndicator, null, currentBannerIndex, false
            )
        }
        // If the recycler already has an adapter, only the indicator count is refreshed and the
        // banners are not set again.
        if (bannerRecycler.adapter != null) {
            bannerIndicator.setCellCount(currentCards.size)
            return
        }
        adapter?.setBanners(currentCards, 1, position)
    }

    /**
     * 返回键退出：有符合条件的挽留弹窗且尚未展示过时先展示挽留，否则直接关闭
     */
    fun finishActivity() {
        Logger2.log(
            4, "VipBackKey", null,
            "Mixed.finishActivity enter retainPopupSize=${countdownInfo.retainPopupList.size}" +
                " isPayRetainDialogShown=$isPayRetainDialogShown isPageRetainDialogShown=$isPageRetainDialogShown"
        )
        countdownInfo.retainPopupList.forEachIndexed { index, popup ->
            Logger2.log(
                4, "VipBackKey", null,
                "Mixed.retain_popup[$index] trigger_timing=${popup.triggerTiming}" +
                    " productListSize=${popup.productList.size} code=${popup.code}"
            )
        }
        val triggerItem = countdownInfo.retainPopupList.firstOrNull {
            // Eligible popups have popupType other than 2, triggerTiming "0" or "1", and at least
            // one product. The first match wins.
            it.popupType != 2 && (it.triggerTiming == "1" || it.triggerTiming == "0") && it.productList.isNotEmpty()
        }
        Logger2.log(4, "VipBackKey", null, "Mixed.finishActivity triggerItemFound=${triggerItem != null}")
        // The retain dialog is shown at most once per page, and never after the pay retain dialog.
        // Otherwise the back key closes directly.
        if (triggerItem != null && !isPayRetainDialogShown && !isPageRetainDialogShown) {
            // Both flags are set before the dialog is shown, so a failure still counts as shown,
            // and the next back press finishes.
            isPageRetainDialogShown = true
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
     * Companion state is shared by every instance in the process and outlives a single page.
     */
    companion object {
        var isFirstLoad2 = true

        var currentBannerIndex = -1

        fun getPreviousPopupCode(activity: VipSubMixedMemberActivity) = 
            defaultPointArgs.data?.getOrNull(activity.currentTabIndex - 1)?.categoryType ?: 0

        fun buildUserKey(): String {
            // Returns "" when no window config is set.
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
            // Produces "uid:<id>|<meidou>|<meiye>" for logged-in users and
            // "guest|<meidou>|<meiye>" otherwise.
            return "$userPart|${args.meidouEntityId}|${args.meiyeEntityId}"
        }

        var pendingSubscription: VipInfoByEntranceData? = null

        fun getPreviousPopupKind(activity: VipSubMixedMemberActivity): Int {
            val categoryType = defaultPointArgs.data?.getOrNull(activity.currentTabIndex - 1)?.categoryType ?: 0
            // Category types 2 and 3 map to 2. Everything else, including a missing tab (0), maps
            // to 1.
            return if (categoryType != 2 && categoryType != 3) 1 else 2
        }

        var initialMemberData: EntranceCategoryConfigListData? = null

        var preloadedProducts: List<Pair<String, ProductListsData>>? = null

        var windowConfig: MTSubWindowConfigForServe? = null

        var apiCallback: VipPurchaseListener? = null

        var defaultPointArgs = EntranceCategoryConfigListData()

        var tabCode = ""

        var mainProductList = ProductListData()

        var countdownInfo = ProductListsData()

        var firstTabData = ProductListData()

        var secondProductList = ProductListData()

        var thirdProductList = ProductListData()

        var firstTabInfo = ProductListsData()

        var secondTabInfo = ProductListsData()

        var thirdTabInfo = ProductListsData()

        var productList: MutableList<ProductListsData> = ArrayList()

        var productGroups: MutableList<ProductListData> = ArrayList()

        var tabCardLists: MutableList<List<VipSubBanner>> = ArrayList()

        var currentCards: MutableList<VipSubBanner> = ArrayList()

        var firstTabCards: MutableList<VipSubBanner> = ArrayList()

        var secondTabCards: MutableList<VipSubBanner> = ArrayList()

        var thirdTabCards: MutableList<VipSubBanner> = ArrayList()

        var lastTabCode = ""

        fun applyTopInset(
            contentView: View,
            showTopBlank: Boolean
        ) {
            val resolvedTopPadding = if (showTopBlank) {
                // The theme attribute overrides the dimension resource when it is set. The
                // TypedArray is recycled even if reading fails.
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
            // Without a top blank the close button's top margin is forced to 0. Otherwise the
            // helper resets both margins.
            if (!showTopBlank) {
                setViewTopMargin(0, view)
                return
            }
            SubDialogLayoutHelper.resetMargins(contentView, view)
        }

        fun measureViewHeightWithMargins(view: View): Int {
            var viewHeight = 0
            // GONE views take no space. Non-margin layout params count as zero margins.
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

        fun measureLayoutHeightWithMargins(view: View): Int {
            if (view.visibility == View.GONE) {
                return 0
            }
            val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
            val layoutHeight = layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            // A fixed positive height in the layout params wins over the measured height, so views
            // that have not been laid out yet still count. WRAP_CONTENT, MATCH_PARENT and 0 fall
            // back to view.height, which is 0 before layout.
            val baseHeight = if (layoutHeight > 0) {
                layoutHeight
            } else {
                view.height
            }
            val totalHeight = baseHeight
            return totalHeight + (layoutParams?.topMargin ?: 0) + (layoutParams?.bottomMargin ?: 0)
        }

        fun updateCountdownViews(
            totalMillis: Long,
            dayLabel: TextView,
            dayView: TextView,
            hourView: TextView,
            minuteView: TextView,
            secondView: TextView
        ) {
            // Milliseconds are truncated to whole seconds and split into days, hours, minutes and
            // seconds. For example, 93,784,000 ms gives 1, 2, 3, 4. The first value goes to
            // dayView.
            val (hours, remainingMinutes, remainingSeconds, seconds) = (totalMillis / 1000)
                .toInt().let { total ->
                    arrayOf(
                        total / 86400,
                        total % 86400 / 3600,
                        total % 3600 / 60,
                        total % 60
                    )
                }
            dayView.text = StringsKt.I(2, Integer.valueOf(hours).toString())
            hourView.text = StringsKt.I(2, Integer.valueOf(remainingMinutes).toString())
            minuteView.text = StringsKt.I(2, Integer.valueOf(remainingSeconds).toString())
            secondView.text = StringsKt.I(2, Integer.valueOf(seconds).toString())
            // The day label and value are hidden when the countdown is under one day.
            if (hours != 0) {
                dayLabel.visibility = View.VISIBLE
                dayView.visibility = View.VISIBLE
            } else {
                dayLabel.visibility = View.GONE
                dayView.visibility = View.GONE
            }
        }

        fun setViewTopMargin(
            topMargin: Int,
            view: View?
        ) {
            // Does nothing for null views, non-margin params or an unchanged margin. Reassigning
            // the params triggers a relayout.
            val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            if (params.topMargin == topMargin) {
                return
            }
            params.topMargin = topMargin
            view?.layoutParams = params
        }
    }

    var isPayRetainDialogShown = false

    var isPageRetainDialogShown = false

    var finishMode = 0

    var isRetainProductSelected = false

    var shouldRefreshData = false

    var isSeconds = false

    var cachedBannerTimestamp = 0L

    var cachedBannerBottomTimestamp = 0L

    var binding: ActivityBinding? = null

    var balanceSession: ScrollShadowController? = null

    /**
     * 倒计时定时器
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * 顶部Banner适配器
     */
    var adapter: VipSubBannerController? = null

    var adapter3: VipSubBannerController? = null

    var gradientStrokeLayout: GradientStrokeLayout? = null

    var currentView: View? = null

    val fragmentClasses = SparseArray<Class<out BaseViewHolderHandler<*>>>()
    val items = ArrayList<BaseRecyclerViewData<*>>(8)

    var extraParams = ConcurrentHashMap<String, String>(16)

    val adapter2 = BaseRecyclerViewAdapter()

    val itemDecoration = VipProductItemDecoration(
        DensityUtils.dpToPx(8f), DensityUtils.dpToPx(4f), DensityUtils.dpToPx(8f), 8, false
    )

    var selectedProduct: ProductListData.ListData = ProductListData.ListData()

    val fieldCodeMap = ConcurrentHashMap<String, String>(16)

    /**
     * 上报商品点击埋点，position 从 0 开始
     */
    fun reportProductClick(product: ProductListData.ListData, position: Int) {
        val config = windowConfig ?: return
        val params = HashMap<String, String>(config.pointArgs.customParams.size + 8)
        params["sub_period"] = product.subPeriod.toString()
        // position is 0-based while position_id is 1-based.
        params["position_id"] = (position + 1).toString()
        params["product_id"] = product.productId
        params["sub_type"] = product.subType.toString()
        params["offer_type"] = OrderExtensions.offerType(product).toString()
        params["business_trace_id"] = config.pointArgs.traceId
        params["tab_code"] = tabCode
        // Custom params are added after the fixed keys, so a custom entry with the same name
        // replaces them. appendProductParams runs last.
        params.putAll(config.pointArgs.customParams)
        SubscribeTrackHelper.appendProductParams(params, product)
        SubStatistics.onEvent(
            "vip_halfwindow_price_click",
            subPeriod = product.subPeriod,
            traceId = config.pointArgs.traceId,
            customParams = params
        )
    }

    val eventTracker = ExposureTracker()

    val balanceRequestSession = VipSubBalanceRequestSession()

    var bannerGap = 8

    var entranceCode = ""

    val apiCache = ConcurrentHashMap<String, VipSubApiHelper.VipSubBannerResult>()

}
