/*
 * Shows a non-member subscription page with up to three entrance tabs, a top banner carousel, a
 * plan list, a countdown, agreement text and a purchase button. Companion loaders request each
 * tab's products and banners, store them in companion fields per tab and then start the activity,
 * which reads that shared state in initView and selectTab, so openActivity resets it first.
 * selectTab is the hub: it swaps the shown tab's group, countdown and banners into the current
 * fields, rebuilds the list, restarts the countdown and switches between the banner layout and the
 * layout used for category 2 and 3 tabs. Plan taps and switch toggles arrive through onEvent, the
 * back key goes through handleBackKey, which can first show a retain popup, and startPurchase
 * tracks the choice and passes it to PayGate.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.CountDownTimer
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account2.MTAccountProvider as DefaultAccountProvider
import app.account2.SessionHolder
import databinding.ActivityBinding2
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import com.renvozo.library.mtsubxml.widget.RetainPopupManager
import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListData
import billing.model.ProductListsData
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseViewHolderHandler
import app.pricing.ExposureTracker
import app.pricing.ScreenUtils
import java.util.concurrent.ConcurrentHashMap
import app.analytics.Logger2
import app.analytics.SubStatistics
import app.pricing.SubscribeTrackHelper
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import app.pricing.ViewUtils
import app.subscription2.getDiscountText
import app.subscription2.getOrderTitle
import appcontext.AppContextHolder
import android.view.ContextThemeWrapper
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import billing.model.VirtualCurrencyBalanceReqData
import com.renvozo.library.mtsub.MTSub
import app.pricing.ConfigHelper
import app.vip.ui.SelectablePlanItem
import app.vip.ui.GradientPlanCard
import app.vip.ui.GradientPlanCard as VipPageItem
import app.vip.ui.ThemeColorApplier
import tasks.FallbackRunnable
import app.pricing.ClickGuard
import app.pricing.ResourceHelper
import app.pricing.VipSubToastManager
import app.pricing.findSelectedIndex
import app.subscription2.OrderExtensions
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.widget.RedEnvelopeDialog
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.LinearLayoutCompat
import java.util.HashMap
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2 as Logger
import app.pricing.PriceFormatter
import app.pricing.getBizCodeIfSelected
import app.pricing.getSelectedOrDefault
import com.renvozo.library.mtsubxml.PayFlowListener
import kotlin.coroutines.suspendCoroutine
import app.pricing.buildSelectionJson
import billing.model.EntranceCategoryConfigReqData
import dispatch.AppDispatchers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity is the page's only screen and also receives plan list events from its adapter
 * through GlobalEventListener; its view state lives in instance fields while the data it shows
 * lives in the companion object, so a new instance shows whatever the last loader stored there.
 */
class VipSubNonmemberActivity : BaseCompatActivity(), View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {
    var countdownRemaining = 0L
    /**
     * Top of the content view, captured when a category 2 or 3 tab replaces a visible banner;
     * updateRecyclerHeight subtracts the gift and countdown blocks from it.
     */
    var availableHeight = 0
    var availableWidth = 0
    var itemsPerRow = 0
    var itemHeightDp = 0
    /**
     * True while the selected tab's category type is 2 or 3; selectTab sets it, and it switches
     * the banner sizing and the agreement text to the layout used for those tabs.
     */
    var expanded = false
    /**
     * Banner height in pixels: written by updateBannerHeight, saved from the banner before it is
     * hidden for a category 2 or 3 tab, and written back when a banner tab is shown again.
     */
    @JvmField var bannerHeight = 0
    var tabPositions: IntArray? = null
    var selectedPosition = 0
    /**
     * Set only while an entrance animation is pending; removeLayoutListener detaches it and clears
     * this field, which fadeInViews checks to tell whether there is anything to fade in.
     */
    var layoutListener: NonmemberLayoutListener? = null
    /**
     * Null until initView inflates the page; methods that touch views return early or skip that
     * work without it.
     */
    @JvmField var binding: ActivityBinding2? = null
    /**
     * At most one timer runs: startCountdown cancels the previous one before storing the new one,
     * and onDestroy cancels it.
     */
    var countDownTimer: CountDownTimer? = null
    var selectedStrokeLayout: GradientStrokeLayout? = null
    /**
     * countdownStarted, clickLocked and exchangeAllowed mark tabs 1, 2 and 3 as shown by
     * selectTab; reportPointArgs reads them to decide whether the exposure event is still due.
     */
    var countdownStarted = false
    var clickLocked = false
    var exchangeAllowed = false
    var isScrollerSet = false
    var initializedDimensions = false
    /**
     * Becomes 1 once the back key chose to show a retain popup; the popup callbacks end the page
     * only in that case.
     */
    var closeType = 0
    /**
     * Set when a purchase starts from the retain popup's close action.
     */
    var fromRetainPopup = false
    var showTime = 0L
    /**
     * Remaining countdown saved for tab 2; when non-zero, selectTab restarts tab 2's countdown
     * from it instead of the server value, as it does for tab 1 with elapsedTime and tab 3 with
     * countdownMillis.
     */
    var lastTickTime = 0L
    val viewHolderTypes = SparseArray<Class<out BaseViewHolderHandler<*>>>()
    val dataList = ArrayList<BaseRecyclerViewData<*>>(8)
    var analyticsParams = ConcurrentHashMap<String, String>(16)
    val extraAnalyticsParams = ConcurrentHashMap<String, String>(16)
    val recyclerAdapter = BaseRecyclerViewAdapter()
    val productItemDecoration = VipProductItemDecoration(
        DensityUtils.dipToPx(8.0f),
        DensityUtils.dipToPx(4.0f), DensityUtils.dipToPx(8.0f),
        false
    )
    /**
     * The product the purchase button buys; selectTab, plan taps and the promotion switch events
     * replace it, and it starts as an empty ListData.
     */
    @JvmField var selectedProduct = ProductListData.ListData()
    /**
     * Receives plan exposures and picks the resolved selected index and the banner page for each
     * tab.
     */
    val exposureTracker = ExposureTracker()
    val balanceRequestSession = VipSubBalanceRequestSession()
    /**
     * removeLayoutListener removes any pending run of this task from the root view together with
     * the layout listener.
     */
    val refreshRunnable = NonmemberRefreshRunnable(this)
    /**
     * 1-based tab numbers whose countdown reached zero in tickCountdown; selectTab keeps the
     * countdown hidden for them.
     */
    val expiredPositions = LinkedHashSet<Int>()
    /**
     * 1-based number of the shown tab, equal to the tabInfo.data index plus one; it is 1 before
     * any tab is selected.
     */
    @JvmField var selectedTab = 1

    /**
     * Sizes the top banner to the screen width; outside the expanded layout its height is the
     * larger of the screen width and the screen height left after the list, gift, countdown,
     * button, agreement and flex blocks plus 20 dp. Example: width 1080, screen 2400 and 1500 px
     * occupied give max(1080, 900), a 1080 px square banner.
     */
    fun updateBannerHeight(binding: ActivityBinding2) {
        val bannerView: View = binding.mtsubActivityTopBannerRv
        val widthPixels = bannerView.resources.displayMetrics.widthPixels
        if (expanded) {
            // In the expanded layout only the width changes, written into the existing params
            // without reassigning them, and bannerHeight keeps its previous value.
            bannerView.layoutParams.width = widthPixels
            return
        }
        // The layout-height variant is used so that blocks with a fixed declared height count even
        // before they have been measured.
        val occupiedHeight = measureLayoutHeightWithMargins(binding.mtsubActivityNonmerberRv) +
                measureLayoutHeightWithMargins(binding.mtsubVipLlVipSubMemberBuyGift) +
                measureLayoutHeightWithMargins(binding.mtsubActivityNonmerberCountdownLl) +
                measureLayoutHeightWithMargins(binding.mtsubVipFlVipSubProductSubmitWrap) +
                measureLayoutHeightWithMargins(binding.mtsubVipTvVipProtocolAgreement) +
                measureLayoutHeightWithMargins(binding.flexBoxLayout) +
                DensityUtils.dpToPx(20)
        val maxHeight = maxOf(
            widthPixels,
            (ScreenUtils.getScreenHeight(bannerView.context) - occupiedHeight).coerceAtLeast(0)
        )
        bannerHeight = maxHeight
        val layoutParams = bannerView.layoutParams
        // Reassigning layout params requests a new layout, so it is skipped when the size is
        // already right; scheduleLayout calls this on every tab switch.
        if (layoutParams.width == widthPixels && layoutParams.height == maxHeight) return
        layoutParams.width = widthPixels
        layoutParams.height = maxHeight
        bannerView.layoutParams = layoutParams
    }

    /**
     * Hands the tracker the 1-based tab, the tapped position and the number of products in that
     * tab; when the tab has no stored group the current group's size is used.
     */
    fun trackProductExposure(tab: Int, position: Int) {
        val productCount = productGroups.getOrNull(tab - 1)?.data?.size
            ?: currentProductGroup.data.size
        exposureTracker.trackExposure(tab, position, productCount)
    }

    // Height left for the banner below its square width after the other blocks are laid out.
    fun computeAvailableBannerHeight(): Int {
        val currentBinding = binding
        if (currentBinding != null) {
            val screenHeight = ScreenUtils.getScreenHeight(this)
            if (screenHeight > 0) {
                val bannerView: View = currentBinding.mtsubActivityTopBannerRv
                val widthPixels = bannerView.resources.displayMetrics.widthPixels
                // Landscape leaves 4 dp below the blocks instead of 20 dp.
                val bottomSpacing = DensityUtils.dpToPx(if (ScreenUtils.isLandscape(this)) 4 else 20)
                val occupiedHeight = measureHeightWithMargins(currentBinding.mtsubVipLlVipSubMemberBuyGift) +
                        measureHeightWithMargins(currentBinding.mtsubActivityNonmerberCountdownLl) +
                        measureHeightWithMargins(currentBinding.mtsubVipFlVipSubProductSubmitWrap) +
                        measureHeightWithMargins(currentBinding.mtsubVipTvVipProtocolAgreement) +
                        measureHeightWithMargins(currentBinding.flexBoxLayout)
                // Example: screen 2400, width 1080, 600 px occupied and 20 dp spacing at density 3
                // (60 px) leave 2400 − 1080 − 660 = 660; a negative result becomes 0, as does a
                // missing binding or an unknown screen height.
                return (screenHeight - widthPixels - (occupiedHeight + bottomSpacing)).coerceAtLeast(0)
            }
        }
        return 0
    }

    /**
     * Returns the tallest bullet row among all products of the list and their combination
     * products, measured from bottomExplain.explain; products without an explanation count as 0,
     * so an empty list gives 0.
     */
    fun computeMaxBulletHeight(productList: ProductListData): Int {
        var maxHeight = 0
        for (product in productList.data) {
            val products = mutableListOf(product)
            val combination = product.combinationProduct
            if (combination != null) {
                products.add(combination)
            }
            for (item in products) {
                val text = item.bottomExplain?.explain ?: ""
                maxHeight = maxOf(maxHeight, measureBulletItemHeight(text))
            }
        }
        return maxHeight
    }

    /**
     * Estimates the plan list height from fixed card heights chosen by product count and by
     * whether any product has a combination product, then adds the tallest bullet row. Example:
     * three products with a combination give 276 + 8 + 14 = 298 dp in pixels plus the bullet
     * height; four or more products use 319 dp whatever they contain.
     */
    fun computeListHeight(productList: ProductListData): Int {
        // An empty list gives 0 without measuring bullets, which updateListHeight relies on when a
        // tab has no products.
        if (productList.data.isEmpty()) return 0
        val hasCombination = productList.data.any { it.combinationProduct != null }
        val size = productList.data.size
        val listHeight = if (size < 3 && !hasCombination) {
            DensityUtils.dpToPx(184) + DensityUtils.dpToPx(8)
        } else if (size < 3) {
            DensityUtils.dpToPx(234) + DensityUtils.dpToPx(8)
        } else if (size == 3 && hasCombination) {
            DensityUtils.dpToPx(276) + DensityUtils.dpToPx(8) + DensityUtils.dpToPx(14)
        } else if (size == 3) {
            DensityUtils.dpToPx(226) + DensityUtils.dpToPx(8) + DensityUtils.dpToPx(14)
        } else {
            DensityUtils.dpToPx(319)
        }
        return computeMaxBulletHeight(productList) + listHeight
    }

    /**
     * Repeated calls do nothing after the first, because the field is cleared before detaching; it
     * also removes a pending refreshRunnable. Without a binding the field is still cleared but
     * nothing is detached.
     */
    fun removeLayoutListener() {
        val listener = layoutListener
        if (listener != null) {
            layoutListener = null
            val currentBinding = binding
            if (currentBinding != null) {
                val rootView = currentBinding.root
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                rootView.removeCallbacks(refreshRunnable)
            }
        }
    }

    /**
     * Shows the retain popup for a trigger item and buys its first retain product when the popup
     * is closed through its close action. The product argument is null when called from the back
     * key. windowConfig!! throws when there is no config, which the back-key caller catches by
     * finishing.
     */
    fun onPopupItemClick(item: ProductListsData.RetainPopup, product: ProductListData.ListData?) {
        val firstProduct = item.retainProductList.firstOrNull()
        // With no retain product nothing is shown; a back-key call (closeType 1) still ends the
        // page so the back press takes effect.
        if (firstProduct == null) {
            if (closeType == 1) {
                finish()
                // overridePendingTransition takes the enter then the exit animation resource: no
                // enter animation, and the given resource for the exit.
                overridePendingTransition(0, 2130772026)
            }
            return
        }
        // The product is flagged as a retain purchase before the popup is shown, so a later
        // purchase of it carries the flag.
        firstProduct.isRetain = 1
        val config = windowConfig!!
        val callback = object : RetainPopupManager.RetainPopupCallback {
            // Blocked and not-shown outcomes both end the page on the back-key path; a dismissal
            // keeps the page open.
            override fun onBlocked() {
                if (closeType == 1) {
                    finish()
                    overridePendingTransition(0, 2130772026)
                }
            }

            override fun onDismiss() {}

            override fun onNotShown() {
                if (closeType == 1) {
                    finish()
                    overridePendingTransition(0, 2130772026)
                }
            }

            // Closing the popup this way starts the purchase of the retain product and records
            // that it came from the popup.
            override fun onClosed() {
                fromRetainPopup = true
                startPurchase(firstProduct)
            }
        }
        RetainPopupManager.showRetainPopup(product, item, this, config, callback)
    }


    var isHandled = false
    var isPayRetainDialogShown = false
    /**
     * Set when the back key first opens a retain popup, so the next back press skips the popup and
     * finishes.
     */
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

        // Picks the first retain popup whose biz type is not 2, whose trigger timing is "0" or "1"
        // and which offers at least one product; the logs above only list the candidates.
        val triggerItem = countDownData.retainPopup.firstOrNull { item ->
            item.popupBizType != 2 && (item.triggerTiming == "1" ||
                    item.triggerTiming == "0") && item.retainProductList.isNotEmpty()
        }
        Logger2.log(4, "VipBackKey", null, "Nonmember.finishActivity triggerItemFound=${triggerItem != null}")
        // The popup is shown at most once per page instance; otherwise, or without a matching
        // item, the page finishes with the exit animation.
        if (triggerItem != null && !isPayRetainDialogShown && !isLoaded) {
            isLoaded = true
            closeType = 1
            // Anything thrown while showing the popup, including the lack of a window config,
            // falls back to a plain finish so the back key still closes the page.
            try {
                Logger2.log(4, "VipBackKey", null, "Nonmember -> doSomethingBeforeSkip")
                onPopupItemClick(triggerItem, null)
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

    /**
     * Sends the price-click event for a product at a 0-based list position; position_id is
     * reported 1-based, so position 0 becomes "1". The config's custom params are copied in after
     * the fixed keys and win on a clash, and nothing is sent without a window config.
     */
    fun reportPriceClick(product: ProductListData.ListData, productPosition: Int) {
        windowConfig?.let { windowConfig ->
            val paramMap = HashMap<String, String>(8 + windowConfig.pointArgs.customParams.size)
            paramMap["sub_period"] = "${product.subPeriod}"
            paramMap["position_id"] = "${productPosition + 1}"
            paramMap["product_id"] = product.productId
            paramMap["sub_type"] = "${OrderExtensions.status(product)}"
            paramMap["offer_type"] = "${OrderExtensions.offerType(product)}"
            paramMap["business_trace_id"] = windowConfig.pointArgs.traceId
            paramMap["tab_code"] = tabCode
            paramMap.putAll(windowConfig.pointArgs.customParams)
            SubscribeTrackHelper.putAddOnFlag(paramMap, product)
            SubStatistics.onEvent("vip_halfwindow_price_click", subPeriod = product.subPeriod, traceId = windowConfig.pointArgs.traceId, customParams = paramMap)
        }
    }

    var isClickedClose = false
    var bannerMaxHeight = 0
    var countdownMillis = 0L
    val cachedParams: ConcurrentHashMap<String, String> = ConcurrentHashMap(16)
    var itemCount = 0
    /**
     * The decoration attached to the plan list in initView; selectTab flips its skipDecoration for
     * category 2 and 3 tabs and invalidates decorations only when that flag changes.
     */
    @JvmField val itemDecoration = VipProductItemDecoration(
        DensityUtils.dp(8f),
        DensityUtils.dp(4f),
        DensityUtils.dp(8f),
        false
    )

    /**
     * Measures one bullet row of a plan card by building an off-screen row like the card's: a 12
     * sp bullet with a 6 dp end margin, then 12 sp text filling the rest, 16 dp end padding, at
     * screen width minus 80 dp. It is measured at that exact width with unbounded height and 8 dp
     * is added; blank text returns 0 without building views.
     */
    fun measureBulletItemHeight(text: String): Int {
        if (text.isBlank()) {
            return 0
        }
        // Kept at least 1 px so the exact width spec stays positive on very narrow screens.
        val cardWidth = (resources.displayMetrics.widthPixels - DensityUtils.dp(32) - DensityUtils.dp(48)).coerceAtLeast(1)
        val probe = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.TOP
            setPadding(0, 0, DensityUtils.dp(16), 0)
            layoutParams = LinearLayout.LayoutParams(cardWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        val bullet = TextView(this).apply {
            setText("\u2022")
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = DensityUtils.dp(6)
            }
        }
        val explainText = TextView(this).apply {
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
        }
        probe.addView(bullet)
        probe.addView(explainText)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        probe.measure(widthSpec, heightSpec)
        return probe.measuredHeight + DensityUtils.dp(8)
    }
    /**
     * Row height for the selectable plan rows: the theme's actionBarSize from the scroll view's
     * context, falling back to the library dimension when the theme lacks it, or 64 dp when there
     * is no binding yet.
     */
    fun getActionBarHeight(): Int {
        val context = binding?.scrollView?.context ?: return DensityUtils.dp(64)
        val typedArray = context.obtainStyledAttributes(intArrayOf(R.attr.actionBarSize))
        return try {
            typedArray.getDimensionPixelSize(
                0,
                context.resources.getDimensionPixelSize(R.dimen.mtsub_action_bar_height)
            )
        } finally {
            // A TypedArray must be recycled after use; the finally block does so even if reading
            // the dimension throws.
            typedArray.recycle()
        }
    }

    /**
     * Shows a product's discount, title, agreement text, bottom explanation and marquee title; it
     * runs on every selection change, so each view it touches is rewritten for the new product.
     */
    fun bindProduct(product: ProductListData.ListData) {
        binding?.discountText?.text = product.getDiscountText()
        binding?.description?.apply {
            text = product.getOrderTitle()
            // The description may still be scrolled from the previous product, so it goes back to
            // the top.
            scrollTo(0, 0)
        }
        updateAgreementViews(expanded)
        if (AppContextHolder.enabled) {
            val bottomText = product.bottomExplain?.explain2 ?: ""
            // 三个分组中是否有商品（含关联商品）带底部说明
            val full = !listOf(
                firstTab,
                defaultProductGroup,
                currentProductGroup
            ).none {
                it.data.any { item ->
                    listOfNotNull(item, item.combinationProduct).any { p -> p.bottomExplain?.explain2?.isNotBlank() == true }
                }
            }
            val binding = binding
            binding?.run {
                val layout = bottomExplainLayout
                val textView = bottomExplainText
                val iconView = bottomExplainIcon
                if (bottomText.isBlank()) {
                    // full is true when any product, or its combination product, in the first,
                    // default or current group has a non-blank explain2. Then a product without
                    // one gets a single space and a visible layout, so the block keeps its height
                    // between products; when no product has one the layout is hidden.
                    textView.text = if (full) " " else ""
                    ViewUtils.hide(iconView)
                    if (full) {
                        ViewUtils.show(layout)
                    } else {
                        ViewUtils.hide(layout)
                    }
                } else {
                    layout.visibility = View.VISIBLE
                    textView.text = bottomText
                    // icon2 of 1 shows the gift icon, loaded from the config's image when it is
                    // set and from the bundled mipmap otherwise; without a window config the icon
                    // is made visible but nothing is loaded into it.
                    if (product.bottomExplain?.icon2 == 1) {
                        iconView.visibility = View.VISIBLE
                        windowConfig?.let {
                            if (it.giftImage2.isNotEmpty()) {
                                Glide.with(iconView).load(it.giftImage2).into(iconView)
                            } else {
                                Glide.with(iconView).load(R.mipmap.mtsub_ic_new_user).into(iconView)
                            }
                        }
                    } else {
                        ViewUtils.hide(iconView)
                    }
                }
            }
        }
        // Tabs of category 2 or 3 get the themed top spacing on the scroll view.
        val category = tabInfo.data?.getOrNull(selectedTab - 1)?.categoryType ?: 0
        if (category == 2 || category == 3) {
            binding?.scrollView?.let { setupTopSpacing(it, true) }
        }
        binding?.titleMarquee?.let {
            // The marquee title is set in a task posted 1 ms later rather than inline.
            it.postDelayed(ShowTitleTask(product, it, this), 1L)
        }
    }

    /**
     * 更新埋点参数并按条件上报
     */
    fun reportPointArgs() {
        windowConfig?.let { config ->
            config.pointArgs.transferData["bizcode"] = tabCode
            // The tab code goes into the transfer data and custom params as bizcode, and into the
            // custom params as tab_code, before the exposure decision.
            config.pointArgs.customParams["bizcode"] = tabCode
            config.pointArgs.customParams["tab_code"] = tabCode
            // Reports while any of the first N tabs has not yet been flagged by selectTab, N being
            // the tab count; an unknown count or any count other than 2 or 3 behaves as one tab.
            // Example: with two tabs the first showing of tab 1 reports, and once both tabs have
            // been shown nothing more is reported.
            val shouldReport = when (tabInfo.data?.size ?: 1) {
                2 -> !countdownStarted || !clickLocked
                3 -> !countdownStarted || !clickLocked || !exchangeAllowed
                else -> !countdownStarted
            }
            if (shouldReport) {
                SubscribeTrackHelper.trackHalfWindowExposure(config.pointArgs.customParams, config.pointArgs, currentProductGroup.data)
            }
        }
    }

    /**
     * Resolves which product of the 1-based tab is selected: the tab's own group when it has
     * products, else the current group, and -1 when that is empty. A stored index is used when in
     * range, otherwise the first preferred product or 0, and the tracker makes the final choice.
     * Example: 4 items, stored index 7 and product 2 preferred give 2 before the tracker.
     */
    fun getGroupPosition(index: Int): Int {
        val items = productGroups.getOrNull(index - 1)?.data?.takeIf { it.isNotEmpty() } ?: currentProductGroup.data
        if (items.isEmpty()) {
            return -1
        }
        val current = (selectedIndexes.getOrNull(index - 1) ?: -1).takeIf { it >= 0 && it < items.size }
            ?: items.indexOfFirst { it.preferred == 1 }.coerceAtLeast(0)
        return exposureTracker.resolveIndex(index, items.size, current)
    }
    /**
     * 淡入视图
     */
    fun fadeInViews() {
        // Runs only while an entrance animation is pending; the listener is removed first so a
        // later layout pass cannot start the fade again.
        layoutListener?.let {
            removeLayoutListener()
            getMainViews().forEach { view ->
                view.animate().cancel()
                // Visible views fade from the alpha 0 set by selectTab to 1 over 120 ms; hidden
                // ones are set to 1 directly so they appear fully when shown later.
                if (view.visibility == View.VISIBLE) {
                    view.animate().alpha(1f).setDuration(120L).start()
                } else {
                    view.alpha = 1f
                }
            }
        }
    }

    /**
     * Banner carousel controller created in initView; it is paused, resumed and released with the
     * activity.
     */
    var adapter2: VipSubBannerController? = null

    /**
     * The plan card currently drawn as selected in the card list; it is cleared when the list is
     * rebuilt, since that card belongs to the old list.
     */
    var strokeLayout: GradientStrokeLayout? = null

    /**
     * Guards the onFinish callback so it runs once even if finish is called more than once.
     */
    var exitHandled = false

    val holderClasses = SparseArray<Class<out BaseViewHolderHandler<*>>>()

    val items = ArrayList<BaseRecyclerViewData<*>>(8)
    /**
     * Reset to null and 0 whenever selectTab starts a new entrance animation.
     */
    var animationValues: IntArray? = null
    var animationIndex = 0
    /**
     * Remaining countdown saved for tab 1; selectTab resumes tab 1's countdown from it when it is
     * non-zero.
     */
    var elapsedTime = 0L

    // ---------- 布局相关 ----------
    var expandedBottomMargin = 0

    // ---------- 数据缓存 ----------
    var cacheMap = ConcurrentHashMap<String, String>(16)

    // ---------- 适配器 ----------
    @JvmField val adapter3 = BaseRecyclerViewAdapter()

    // ---------- 官方币余额请求会话 ----------
    val balanceSession = VipSubBalanceRequestSession()

    /**
     * Entrance animation task, posted 320 ms after the layout listener is added; any earlier
     * pending run is removed first.
     */
    val adapter = NonmemberAnimationRunnable(this)

    /**
     * Switches to the 0-based tab position: applies the tab's theme and tab bar state, then copies
     * that tab's group, countdown and banners from the companion lists into the current fields and
     * rebinds the selected product. With isCompressBanner it also rebuilds the plan list, banners,
     * tracking and countdown. It then switches between the banner layout and the category 2 and 3
     * layout and schedules layout.
     */
    fun selectTab(position: Int, isCompressBanner: Boolean) {
        val tabList = tabInfo.data ?: emptyList<EntranceCategoryConfigListData.CategoryConfigItem>()
        // An out-of-range position changes nothing.
        val entry = tabList.getOrNull(position) ?: return
        // 展开/收起布局发生切换时需要重新播放入场动画
        val needAnimate = if (isCompressBanner && this.selectedTab > 0) {
            // Example: going from a banner tab (expanded false) to a category 3 tab gives true;
            // moving between two banner tabs gives false.
            expanded != (entry.categoryType == 2 || entry.categoryType == 3)
        } else {
            false
        }
        // From here selectedTab is 1-based: position 0 becomes tab 1.
        this.selectedTab = position + 1
        val config = windowConfig
        if (config != null) {
            // Scene config is applied first, since the theme calls below read config.themePathInt.
            SceneConfigHelper.applySceneConfig(config, entry)
            adapter3.setMode(config.themePathInt)
            binding?.apply {
                tabBar.themeContext = ContextThemeWrapper(this@VipSubNonmemberActivity, config.themePathInt)
                val tabCount = tabBar.tabs.size
                val currentIndex = tabBar.selectedIndex
                // Re-selects the tab bar's current tab so it redraws with the new theme context.
                if (currentIndex >= 0 && currentIndex < tabCount) {
                    tabBar.selectTab(currentIndex, false)
                }
            }
            val themeContext = ContextThemeWrapper(this, config.themePathInt)
            SubscribeThemeHelper.applyTheme(
                root = binding?.root,
                themedContext = themeContext,
                selectedPosition = selectedTab,
                serve = windowConfig
            )
            // 系统底部导航栏颜色跟随主题属性
            window.navigationBarColor = TypedValue().apply {
                // The navigation bar takes the color the new theme gives for this attribute.
                themeContext.theme.resolveAttribute(2130969827, this, true)
            }.data
        }

        // 无论 config 是否存在，都应用 TAB 选中态样式
        binding?.tabBar?.selectTab(position, false)

        // Without a stored group for this position the tab is styled but the shown products stay
        // as they were.
        val productData = productGroups.getOrNull(position) ?: return
        val tabCountdown = countdowns.getOrNull(position) ?: ProductListsData()
        currentProductGroup = productData
        countDownData = tabCountdown
        // Copied, so later edits of bannerItems leave the stored per-tab list unchanged.
        bannerItems = bannerLists.getOrNull(position).orEmpty().toMutableList()
        tabCode = entry.entranceBizCode
        // getGroupPosition takes the 1-based tab, hence selectedTab rather than position; the
        // result is -1 for an empty group.
        val targetIndex = getGroupPosition(selectedTab)
        val itemHeight = getActionBarHeight()
        // The chosen index and the row height are published through static fields of
        // SelectablePlanItem before the list is rebuilt.
        SelectablePlanItem.lastSelectedPosition = targetIndex
        SelectablePlanItem.cachedItemHeight = itemHeight
        // A -1 index is raised to 0, and an empty group binds nothing here.
        productData.data.getOrNull(targetIndex.coerceAtLeast(0))?.let {
            selectedProduct = it
            bindProduct(it)
        }

        // Full rebuild of the tab: list items, banner pages, tracking params, exposure and
        // countdown.
        if (isCompressBanner) {
            VipPageItem.lastSelectedPosition = targetIndex
            // The old selected card belongs to the list being replaced.
            strokeLayout = null
            items.apply {
                clear()
                for (item in productData.data) {
                    // Every item of the tab gets the same holder type, 1 for card plans and 2 for
                    // selectable rows, chosen from the tab's category.
                    val type = resolvePlanType(
                        this@VipSubNonmemberActivity,
                    )
                    add(BaseRecyclerViewData(item, type))
                }
            }
            adapter3.dataList = items as List<BaseRecyclerViewData<Any>>
            VipPageItem.lastSelectedPosition = targetIndex
            adapter3.notifyDataSetChanged()
            binding?.let { currentBinding ->
                val recyclerView = currentBinding.recyclerView
                val posVal = targetIndex
                // The scroll is posted so it runs after the data change has been laid out; an
                // index of -1 skips it.
                if (posVal != -1) {
                    (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.let { recyclerView.post(ScrollToPositionTask(recyclerView, it, posVal, null)) }
                }
            }

            val isMatch = selectedTab
            val itemCount = bannerItems.size
            // The tracker picks the banner page to show for this tab and banner count.
            val isMatch2 = exposureTracker.computePage(isMatch, itemCount)
            adapter2?.setBanners(bannerItems, isMatch2)
            // With one banner or none the indicator is invisible but keeps its space; otherwise it
            // shows one cell per banner.
            if (bannerItems.size <= 1) {
                binding?.indicator?.visibility = View.INVISIBLE
            } else {
                binding?.indicator?.visibility = View.VISIBLE
                binding?.indicator?.cellCount = bannerItems.size
            }
            binding?.indicator?.currentPosition = isMatch2

            val currentConfig = windowConfig
            if (currentConfig != null) {
                // Tracking uses the selected product, or the first when the index is out of range.
                val it: ProductListData.ListData? =
                    productData.data.getOrNull(targetIndex.coerceAtLeast(0))
                        ?: productData.data.firstOrNull()
                SubWindowTrackParams.fillParams(
                    config = currentConfig,
                    entranceBizCode = tabCode,
                    entranceCategoryConfig = tabInfo,
                    productCount = productData.data.size,
                    bannerCount = bannerItems.size,
                    defaultProductId = it?.productId.orEmpty(),
                    defaultSkuId = it?.productName.orEmpty(),
                )
            }
            // Runs before the flags below are set, so the first showing of each tab still counts
            // as unreported.
            reportPointArgs()
            when (this.selectedTab) {
                1 -> countdownStarted = true
                2 -> clickLocked = true
                3 -> exchangeAllowed = true
            }

            // The countdown is hidden when the tab's sdkCountdown equals Long.MAX_VALUE or the
            // tab's countdown has already run out.
            if (countDownData.sdkCountdown == Long.MAX_VALUE || expiredPositions.contains(this.selectedTab)) {
                updateCountdownVisibility(View.GONE)
            } else {
                updateCountdownVisibility(View.VISIBLE)
                binding?.apply {
                    val activity = this@VipSubNonmemberActivity
                    val st = activity.selectedTab
                    val defaultCountdown = countDownData.sdkCountdown
                    // 各 tab 记录的倒计时值不为 0 时优先使用
                    val startTime = when (st) {
                        1 -> {
                            val millis = activity.elapsedTime
                            if (millis != 0L) millis else defaultCountdown
                        }
                        2 -> {
                            val millis = activity.lastTickTime
                            if (millis != 0L) millis else defaultCountdown
                        }
                        3 -> {
                            val millis = activity.countdownMillis
                            if (millis != 0L) millis else defaultCountdown
                        }
                        else -> defaultCountdown
                    }
                    // Example: on tab 2 with lastTickTime 0 and sdkCountdown 90000, the countdown
                    // starts from 90000. With lastTickTime 42000, it resumes from 42000 instead.
                    activity.startCountdown(
                        startTime,
                        mtsubVipTvDayDec,
                        mtsubVipTvDay,
                        mtsubVipTvHour,
                        mtsubVipTvMin,
                        mtsubVipTvSecond
                    )
                }
            }
        }

        // Recomputed after the rebuild; with an empty group it becomes an empty ListData and
        // nothing is bound.
        selectedProduct =
            productData.data.getOrNull(targetIndex.coerceAtLeast(0)) ?: productData.data.firstOrNull() ?: ProductListData.ListData()
        if (productData.data.isNotEmpty()) {
            bindProduct(selectedProduct)
        }

        val binding2 = binding
        if (binding2 != null) {
            val recyclerView = binding2.bannerArea
            val extend = this.selectedTab
            val arrayList = tabInfo.data
            val entry2 = (arrayList
                ?: emptyList<EntranceCategoryConfigListData.CategoryConfigItem>()).getOrNull(extend - 1)
            // Read through the 1-based selectedTab, so this is the same entry selected above.
            val categoryType = entry2?.categoryType ?: 0
            val isMatch3 = categoryType == 2 || categoryType == 3
            expanded = isMatch3
            val root = binding2.root
            val extend2 = root.findViewById<View>(R.id.fl_nonmember_foot_view)

            // Before the banner is hidden for a category 2 or 3 tab, its current height (or its
            // declared height before layout) and the content view's top are saved.
            if (isMatch3 && recyclerView.visibility == View.VISIBLE) {
                bannerHeight = recyclerView.height.takeIf { it > 0 } ?: recyclerView.layoutParams.height
                availableHeight = binding2.contentView.top
            }

            // Returning to a banner tab writes the saved height back.
            if (!isMatch3 && bannerHeight > 0) {
                val layoutParams = recyclerView.layoutParams
                layoutParams.height = bannerHeight
                recyclerView.layoutParams = layoutParams
            }

            if (extend2 != null) {
                extend2.visibility = if (isMatch3) View.VISIBLE else View.GONE
            }

            recyclerView.visibility = if (isMatch3) View.GONE else View.VISIBLE
            // Gone in the expanded layout; otherwise invisible for one banner or none.
            binding2.indicator.visibility = if (isMatch3) View.GONE else if (bannerItems.size > 1) View.VISIBLE else View.INVISIBLE

            // 展开状态变化时刷新列表的 ItemDecoration
            if (itemDecoration.skipDecoration != isMatch3) {
                itemDecoration.skipDecoration = isMatch3
                binding2.recyclerView.invalidateItemDecorations()
            }

            updateAgreementViews(isMatch3)
            val themePath = windowConfig?.themePathInt ?: 0
            val themeContext = ContextThemeWrapper(this, themePath)

            SubscribeThemeHelper.applyRootTheme(
                root = root,
                themedContext = themeContext,
                isWhite = isMatch3,
                serve = windowConfig,
                animationGradientBg = binding2.rootContainer
            )

            // Banner layout: list top padding 0, nested scrolling on, over-scroll only when
            // content scrolls, and no top spacing.
            if (!isMatch3) {
                val recyclerView2 = binding2.recyclerView
                recyclerView2.setPadding(recyclerView2.paddingLeft, 0, recyclerView2.paddingRight, recyclerView2.paddingBottom)
                recyclerView2.isNestedScrollingEnabled = true
                recyclerView2.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
                setupTopSpacing(root, false)
            } else {
                // Expanded layout: the root and the status bar view take the background color the
                // theme gives for this attribute, and the list height is recomputed from the
                // product count.
                val typedValue = TypedValue().apply {
                    themeContext.theme.resolveAttribute(2130969899, this, true)
                }
                val resolveThemeColor = typedValue.data
                root.setBackgroundColor(resolveThemeColor)
                root.findViewById<View>(R.id.v_status_bar)?.setBackgroundColor(resolveThemeColor)

                updateRecyclerHeight(currentProductGroup.data.size)
                setupTopSpacing(root, true)

                ConfigHelper.loadImage(
                    root.findViewById<ImageView>(R.id.iv_non_member_top_bg300),
                    windowConfig?.meidouHeadBackgroundImage.orEmpty()
                )
                ConfigHelper.loadIcon(
                    root.findViewById<ImageView>(R.id.iv_meidou_icon),
                    windowConfig?.meidouIconXL.orEmpty(),
                    2131689480
                )

                root.findViewById<View>(R.id.iv_back)?.setOnClickListener(
                    ThemeWebOpenListener(
                        this,
                    )
                )

                // 按会话决策发起官方币余额异步查询
                windowConfig?.let {
                    val cacheKey = buildCacheKey()
                    // The session decides per cache key; only a REQUEST decision sends the balance
                    // query, and the callback gets the same key.
                    if (balanceSession.beginRequest(cacheKey) == VipSubBalanceRequestSession.Decision.REQUEST) {
                        MTSub.getVirtualCurrencyBalance(
                            it.appId,
                            NonmemberBalanceCallback(this@VipSubNonmemberActivity, cacheKey),
                            it.pointArgs.traceId,
                            VirtualCurrencyBalanceReqData(it.meidouEntityId, it.meiyeEntityId)
                        )
                    }
                }
            }
        }

        if (needAnimate) {
            val currentBinding = binding
            if (currentBinding != null) {
                val root = currentBinding.root
                // Any earlier pending animation is detached and the animation step state reset
                // before the views are hidden.
                removeLayoutListener()
                animationValues = null
                animationIndex = 0
                // 先隐藏主要视图，布局完成后延迟 320ms 执行入场任务
                for (mainView in getMainViews()) {
                    mainView.animate().cancel()
                    mainView.alpha = 0f
                }
                val listener = NonmemberLayoutListener(this)
                layoutListener = listener
                root.viewTreeObserver.addOnGlobalLayoutListener(listener)
                root.removeCallbacks(adapter)
                root.postDelayed(adapter, 320L)
            }
        }

        // Runs on every tab switch, whether or not an animation was started.
        scheduleLayout()
    }

    /**
     * Restarts the countdown from millis on the given views: the old timer is cancelled first so
     * two timers never write the same views, and the start value is drawn at once rather than on
     * the first tick.
     */
    fun startCountdown(
        millis: Long,
        tvDayDec: TextView,
        tvDay: TextView,
        tvHour: TextView,
        tvMin: TextView,
        tvSecond: TextView,
    ) {
        countDownTimer?.cancel()
        countDownTimer = null
        updateCountdown(millis, tvDayDec, tvDay, tvHour, tvMin, tvSecond)
        val instance = VipSubNonmemberCountdownTimer(millis, this@VipSubNonmemberActivity, tvDayDec, tvDay, tvHour, tvMin, tvSecond).start()
        countDownTimer = instance
    }

    /**
     * Handles plan list events: 1 is a plan tap, 2 reports the promotion switch as on and selects
     * the row's own product, and 3 reports it off and selects the row's combination product, doing
     * nothing more when there is none. Payloads that are not ListData are ignored.
     */
    override fun onEvent(eventType: Int, position: Int, data: BaseRecyclerViewData<Any>, extra: Any?) {
        when (eventType) {
            1 -> {
                val listData = data.data
                if (listData is ProductListData.ListData) {
                    // Selectable rows: the tapped position is published to SelectablePlanItem, the
                    // whole list is redrawn and the product is bound; no price-click event is sent
                    // on this path.
                    if (resolvePlanType(
                            this,
                        ) == 2
                    ) {
                        trackProductExposure(selectedTab, position)
                        val itemHeight = getActionBarHeight()
                        SelectablePlanItem.lastSelectedPosition = position
                        SelectablePlanItem.cachedItemHeight = itemHeight
                        selectedProduct = listData
                        adapter3.notifyDataSetChanged()
                        bindProduct(listData)
                        return
                    }
                    trackProductExposure(selectedTab, position)
                    // Card plans: extra is the tapped card view; when it is not a
                    // GradientStrokeLayout only the tracking and selectedProduct change, and
                    // nothing is reported or bound.
                    VipPageItem.lastSelectedPosition = getGroupPosition(selectedTab)
                    val currentSelectedGroupList = listData
                    selectedProduct = currentSelectedGroupList
                    if (extra is GradientStrokeLayout) {
                        // A different card was tapped: the previous card loses its stroke, its
                        // name and price texts take the theme's color for this attribute, its tint
                        // is reset, and its conversion block background follows its switch state.
                        if (strokeLayout != extra) {
                            strokeLayout?.apply {
                                isSelected = false
                                setStrokeWidth(DensityUtils.dpToPx(0f))
                                setStrokeModel(1)
                                findViewById<TextView>(R.id.tv_product_name)?.let { tv ->
                                    val textContext = tv.context
                                    val overwrites = TypedValue()
                                    textContext.theme.resolveAttribute(2130970803, overwrites, true)
                                    tv.setTextColor(overwrites.data)
                                }
                                findViewById<TextView>(R.id.tv_current_price)?.let { tv ->
                                    val textContext = tv.context
                                    val overwrites = TypedValue()
                                    textContext.theme.resolveAttribute(2130970803, overwrites, true)
                                    tv.setTextColor(overwrites.data)
                                }
                            }
                            ThemeColorApplier.applyTintColors(strokeLayout, false)
                            val conversionLayout = strokeLayout?.findViewById<GradientStrokeLayout>(R.id.gslConversion)
                            if (conversionLayout != null) {
                                val conversionSwitch = conversionLayout.findViewById<SwitchCompat>(R.id.isNonMemberConversionSwitch)
                                val switchColor = if (conversionSwitch.isChecked) {
                                    2131231214
                                } else {
                                    2131231213
                                }
                                conversionLayout.setBackgroundResource(switchColor)
                            }

                            // On the new card, an unchecked conversion switch selects its
                            // combination product when there is one.
                            val view = extra
                            val dividerColor = view.findViewById<GradientStrokeLayout>(R.id.gslConversion)
                            if (dividerColor != null) {
                                val conversionSwitch = dividerColor.findViewById<SwitchCompat>(R.id.isNonMemberConversionSwitch)
                                if (!conversionSwitch.isChecked) {
                                    currentSelectedGroupList.combinationProduct?.let {
                                        selectedProduct = it
                                    }
                                }
                            }
                            strokeLayout = view
                        } else {
                            val dividerColor = extra.findViewById<GradientStrokeLayout>(R.id.gslConversion)
                            if (dividerColor != null) {
                                val conversionSwitch = dividerColor.findViewById<SwitchCompat>(R.id.isNonMemberConversionSwitch)
                                if (!conversionSwitch.isChecked) {
                                    currentSelectedGroupList.combinationProduct?.let {
                                        selectedProduct = it
                                    }
                                }
                            }
                        }
                        // The event and the bound views use the final choice, which may be the
                        // combination product.
                        reportPriceClick(selectedProduct, position)
                        bindProduct(selectedProduct)

                        val currentBinding = binding
                        if (currentBinding != null) {
                            val recyclerView = currentBinding.recyclerView
                            val recyclerPosition = position
                            val itemView: View = extra
                            // The list scrolls the tapped card into place in a posted task that
                            // receives the card view.
                            if (recyclerPosition != -1) {
                                (recyclerView.layoutManager as? LinearLayoutManager)
                                    ?.let { recyclerView.post(ScrollToPositionTask(recyclerView, it, recyclerPosition, itemView)) }
                            }
                        }
                    }
                }
            }
            2 -> {
                val listData = data.data
                if (listData is ProductListData.ListData) {
                    reportPromotionSwitchChange(listData, true)
                    selectedProduct = listData
                    reportPriceClick(listData, position)
                    bindProduct(listData)
                }
            }
            3 -> {
                val listData = data.data
                if (listData is ProductListData.ListData) {
                    reportPromotionSwitchChange(listData, false)
                    listData.combinationProduct?.let {
                        selectedProduct = it
                        reportPriceClick(it, position)
                        bindProduct(it)
                    }
                }
            }
        }
    }
    /**
     * Remembered list heights for tabs 1, 2 and 3; updateListHeight takes the larger of these and
     * the computed height.
     */
    @JvmField var itemHeight1: Int = 0
    @JvmField var bannerWidth: Int = 0
    @JvmField var itemHeight3: Int = 0
    /**
     * Shadow controller for the expanded list; updateListHeight turns it on above six products and
     * onDestroy detaches it.
     */
    @JvmField var countdownHelper: ScrollShadowController? = null

    /**
     * Sends the promotion switch change with the promotion type of the product's first item, or -1
     * without one; nothing is sent without a window config.
     */
    fun reportPromotionSwitchChange(product: ProductListData.ListData, isOn: Boolean) {
        val promotionType = OrderExtensions.getFirstItem(product)?.promotionType ?: -1
        val config = windowConfig ?: return
        // A copy, so change_value and tab_code added here stay out of the shared custom params.
        val params = HashMap(config.pointArgs.customParams)
        params["change_value"] = if (isOn) "on" else "off"
        params["tab_code"] = tabCode
        SubStatistics.trackEvent(
            eventId = "vip_promotion_switch_change",
            productType = product.productType,
            subscriptionPromotionType = promotionType,
            productId = product.productId,
            traceId = config.pointArgs.traceId,
            customParams = params
        )
    }

    /**
     * The host's onFinish runs on the first finish call only, before the activity actually
     * finishes.
     */
    override fun finish() {
        if (!exitHandled) {
            exitHandled = true
            windowConfig?.vipWindowCallback?.onFinish()
        }
        super.finish()
    }

    /**
     * The views the entrance animation hides and fades in; cl_content is skipped when the layout
     * lacks it, and no binding gives an empty list.
     */
    fun getMainViews(): List<View> {
        val binding = binding ?: return emptyList()
        val root = binding.root
        return listOfNotNull<View>(
            root?.findViewById<View>(R.id.cl_content),
            binding.topSpace,
            binding.closeView,
            binding.recyclerView,
            binding.memberBuyGift,
            binding.countdownLayout,
            binding.countdownView,
            binding.balanceView,
            binding.dividerView
        )
    }

    /**
     * Starts buying a product: the host callback learns the choice, the promotion type and tab
     * code go into the shared custom params, the pay click is tracked against the current group,
     * and PayGate makes the request with a reporter for this product. Nothing happens without a
     * window config.
     */
    fun startPurchase(item: ProductListData.ListData) {
        val config = windowConfig ?: return

        // 回调给接入方 告知已选中的产品
        config.vipWindowCallback?.onProductSelected(item)

        val first = OrderExtensions.getFirstItem(item)
        val category = if (first != null) first.promotionType else -1
        // -1 means the product has no first item, and then the promotion type key is left as it
        // is.
        if (category != -1) {
            val extra = config.pointArgs
            val custom = extra.customParams
            custom["subscription_promotion_type"] = category.toString()
        }

        val pointArgs = config.pointArgs
        val customParams = pointArgs.customParams
        customParams["tab_code"] = tabCode
        SubscribeTrackHelper.trackPayClickWithDefaults(
            customParams,
            pointArgs,
            item, currentProductGroup.data
        )

        PayGate.request(
            PayGate,
            config.vipWindowCallback,
            item,
            pointArgs.transferData,
            ProductReportInvoker(item, config, this),
        )
    }

    /**
     * Shows the reloaded product group of a page without tabs: the single tab's lists take the new
     * group and countdown, and tab 0 is rebuilt.
     */
    fun reloadData() {
        productGroups.clear()
        productGroups.add(currentProductGroup)
        countdowns.clear()
        countdowns.add(countDownData)
        selectTab(0, true)
    }

    /**
     * Shows or hides the countdown block together with its spacer, then recomputes the list height
     * because the space around the list changed.
     */
    fun updateCountdownVisibility(visibility: Int) {
        val showSpacer = visibility == View.VISIBLE
        binding?.countdownLayout?.visibility = visibility
        binding?.countdownSpacer?.visibility = if (showSpacer) View.VISIBLE else View.GONE
        updateListHeight()
    }

    /**
     * Sizes the banner now from current measurements, then posts TopBannerLayoutRunnable to the
     * root view so it runs on a later main-thread turn.
     */
    fun scheduleLayout() {
        val activityBinding = binding ?: return
        updateBannerHeight(activityBinding)
        activityBinding.root?.post(
            TopBannerLayoutRunnable(
                activityBinding,
                this
            )
        )
    }

    /**
     * Sets the plan list height. Banner tabs get one height estimated from all tabs' groups so
     * that switching tabs does not resize the list; category 2 and 3 tabs size from the row count
     * and update the shadow.
     */
    fun updateListHeight() {
        val activityBinding = binding ?: return

        val recyclerView = activityBinding.recyclerView

        val currentTab = selectedTab
        val tabList = tabInfo.data ?: emptyList()
        val tabItem = tabList.getOrNull(currentTab - 1)
        val tabType = tabItem?.categoryType ?: 0

        if (tabType != 2 && tabType != 3) {
            binding?.root?.let { root ->
                setupTopSpacing(root, false)
            }

            val focusProductList = VipSubNonmemberActivity.firstTab

            val data = VipSubNonmemberActivity.currentProductGroup
            // Tab 1's group is measured, or the current group when tab 1 has no products.
            val scoreMax = if (focusProductList.data.isEmpty()) data else focusProductList

            val firstHeight = computeListHeight(scoreMax)

            val secondHeight = if (!VipSubNonmemberActivity.defaultProductGroup.data.isEmpty())
                computeListHeight(VipSubNonmemberActivity.defaultProductGroup) else 0
            val thirdHeight = if (!VipSubNonmemberActivity.fourthProductList.data.isEmpty())
                computeListHeight(VipSubNonmemberActivity.fourthProductList) else 0
            // True when more than one of the three groups has products.
            val isSceneAdd = listOf(
                scoreMax,
                VipSubNonmemberActivity.defaultProductGroup,
                VipSubNonmemberActivity.fourthProductList
            ).count { it.data.isNotEmpty() } > 1
            val contentHeight = maxOf(firstHeight, secondHeight, thirdHeight)
                .let { if (it > 0) it else firstHeight }

            // Per-tab remembered heights: tab 1 uses itemHeight1, tab 2 uses bannerWidth and tab
            // 3 uses itemHeight3.
            val newTab = when (selectedTab) {
                1 -> itemHeight1
                2 -> bannerWidth
                3 -> itemHeight3
                else -> 0
            }
            // With several non-empty groups the height is the largest of the computed height and
            // all three remembered ones; with one, only the shown tab's remembered height is
            // compared.
            val targetHeight = if (isSceneAdd) {
                maxOf(contentHeight, itemHeight1, bannerWidth, itemHeight3)
            } else {
                maxOf(contentHeight, newTab)
            }

            // A zero height leaves the layout params unchanged.
            if (targetHeight > 0) {
                val params = (recyclerView.layoutParams as? LinearLayoutCompat.LayoutParams)
                    ?.apply {
                        // Adds 4 dp and caps at computeAvailableBannerHeight() when that is positive. For
                        // example, 600 + 12 at density 3 is 612, which a cap of 500 limits to 500.
                        val nextHeight = DensityUtils.dpToPx(4) + targetHeight
                        val computeBannerWidth = computeAvailableBannerHeight()

                        height = if (computeBannerWidth > 0) {
                            nextHeight.coerceAtMost(computeBannerWidth)
                        } else nextHeight

                        val currentBinding = binding
                        val root2 = currentBinding?.memberBuyGift
                        // When the gift view is gone the list gets a 12 dp bottom margin,
                        // otherwise none.
                        bottomMargin =
                            if (root2 != null && root2.visibility == View.GONE)
                                DensityUtils.dpToPx(12) else 0
                    }
                if (params != null) {
                    recyclerView.setLayoutParams(params)
                }
            }

            // AdjustListHeightTask is posted after the params change and gets the same inputs.
            recyclerView.post(
                AdjustListHeightTask(
                    recyclerView,
                    this,
                    isSceneAdd,
                    scoreMax,
                    contentHeight
                )
            )
            return
        } else {
            binding?.root?.let { root ->
                updateRecyclerHeight(currentProductGroup.data.size)
                setupTopSpacing(root, true)
            }

            val products = currentProductGroup.data
            // More than six products scroll inside the list, so the shadow becomes active.
            val hasOverflow = products.size > 6
            val shadowControl = countdownHelper

            if (shadowControl != null) {
                shadowControl.active = hasOverflow
                shadowControl.updateForeground()

                val target = shadowControl.recyclerView
                val hideRunnable = shadowControl.hideRunnable

                // Removed before posting so only one hide task is pending.
                target.removeCallbacks(hideRunnable)
                target.post(hideRunnable)
            }
        }
    }

    /**
     * Any successful result, whatever the request code, refreshes the redeem text and, when the
     * app context is ready, the bottom layout and divider.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            binding?.redeemText?.let { textView ->
                ViewUtils.refresh(textView)
            }
            if (AppContextHolder.isReady) {
                binding?.bottomLayout?.let { layout ->
                    ViewUtils.refresh(layout)
                }
                binding?.dividerView?.requestLayout()
            }
        }
    }

    /**
     * super is not called, so the back key closes the page only through handleBackKey.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        Logger2.log(4, "VipBackKey", null, "VipSubNonmemberActivity.onBackPressed")
        handleBackKey()
    }

    override fun onClick(view: View?) {
        if (ClickGuard.canClick()) return

        when (view?.id) {
            R.id.back_view -> {
                handleBackKey()
            }

            // This view id starts the purchase of the selected product and clears the close flag.
            2131362426 -> {
                isClickedClose = false
                startPurchase(selectedProduct)
            }

            // The exchange click is tracked before the redeem page opens; both steps need a window
            // config.
            R.id.redeem_text -> {
                windowConfig?.let { currentConfig ->
                    SubStatistics.trackEvent(
                        eventId = "vip_halfwindow_exchange_click",
                        customParams = currentConfig.pointArgs.customParams
                    )
                }

                windowConfig?.let { currentConfig ->
                    VipSubRedeemCodeActivity.VipSubRedeemCodeLauncher.start(
                        this,
                        currentConfig,
                        currentConfig.vipWindowCallback
                    )
                }
            }

            // Resumes the subscription through the API helper with a callback built from the
            // config and this activity.
            R.id.countdown_text -> {
                windowConfig?.let { currentConfig ->
                    VipSubApiHelper.resumeSubscription(
                        this,
                        currentConfig,
                        TokenCallback(
                            currentConfig,
                            this,
                        ),
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature and flag are set before super.onCreate, as window features must be
        // requested before any content is added.
        delegate.requestWindowFeature(1)

        getWindow().addFlags(512)

        super.onCreate(savedInstanceState)

        // 隐藏标题栏
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.hide()
        }

        // Without a window config no view is built; onResume then finishes the page.
        val config = windowConfig ?: return
        // The theme is set before initView so the inflated views use it.
        setTheme(config.themePathInt)

        initView()

        config.vipWindowCallback?.onActivityCreated()

        // Runs after initView's first selectTab, so it sees the tab flag that call set.
        reportPointArgs()
    }

    /**
     * Inflates the page and wires it: clicks go to onClick, the plan list (type 1 cards, type 2
     * selectable rows) reports to onEvent, the banner controller drives the top list and its
     * indicator, and with two or more entrances the tab bar switches tabs. The tab whose entrance
     * code is the launched tabCode is shown first.
     */
    fun initView() {
        val config = windowConfig ?: return
        val viewBinding = ActivityBinding2.inflate(layoutInflater)
        binding = viewBinding
        setContentView(viewBinding.root)
        viewBinding.closeView.setOnClickListener(this)
        viewBinding.submitButton.setOnClickListener(this)
        viewBinding.redeemText.setOnClickListener(this)
        viewBinding.countdownView.setOnClickListener(this)

        // Holder type 1 is the plan card and type 2 the selectable row, matching the values
        // resolvePlanType returns.
        adapter3.viewHolderClasses = SparseArray<Class<out BaseViewHolderHandler<out Any>>>(2).apply {
            put(1, GradientPlanCard::class.java)
            put(2, SelectablePlanItem::class.java)
        }
        adapter3.listener = this
        adapter3.setMode(config.themePathInt)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.addItemDecoration(itemDecoration)
        viewBinding.recyclerView.adapter = adapter3

        adapter2 = VipSubBannerController(
            viewBinding.bannerArea, this, null, config.vipWindowCallback, config.pointArgs,
            viewBinding.indicator
        )

        // A single entrance has no per-tab lists: its one group is the only tab, a subscription
        // category (type 1) of the launched entrance, which selectTab binds like any tab.
        if (productGroups.isEmpty()) {
            productGroups.add(currentProductGroup)
            countdowns.add(countDownData)
            bannerLists.add(bannerItems)
            if (tabInfo.data.isNullOrEmpty()) {
                tabInfo = EntranceCategoryConfigListData(listOf(EntranceCategoryConfigListData.CategoryConfigItem("", tabCode, 1, "", 1)))
            }
        }
        val tabs = tabInfo.data.orEmpty()
        // The tab of the launched entrance code, or the first tab when none matches.
        val startTab = tabs.indexOfFirst { it.entranceBizCode == tabCode }.coerceAtLeast(0)
        // The tab bar is shown only with two or more tabs; its handler receives this activity for
        // tab changes.
        if (tabs.size > 1) {
            viewBinding.tabBar.visibility = View.VISIBLE
            viewBinding.tabBar.setTabs(ArrayList(tabs.map { it.categoryName }), startTab, ProductIndexChangeHandler(this))
        }
        // selectedTab starts at 1, so a first tab other than 0 counts as a switch.
        selectTab(startTab, true)
    }

    /** Selects again the tab whose entrance code is tabCode. */
    fun applyTabFromEntrance() {
        selectTab(tabInfo.data.orEmpty().indexOfFirst { it.entranceBizCode == tabCode }.coerceAtLeast(0), false)
    }

    /**
     * Stops the timer, shadow controller, layout listener and balance session before
     * super.onDestroy, then releases the banner controller, notifies the listener and host
     * callback, and sends the close and exit events.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        countdownHelper?.detach()
        countdownHelper = null
        removeLayoutListener()
        balanceSession.destroy()
        super.onDestroy()

        adapter2?.release()

        val listener = apiConfig
        if (listener != null) {
            listener.onRefresh()
        }

        val config = windowConfig
        if (config != null) {
            config.vipWindowCallback?.onDestroyed()
            val analytics = config.pointArgs
            SubStatistics.trackEvent(
                eventId = "vip_halfwindow_close",
                customParams = analytics.customParams,
            )

            val customParams = config.pointArgs.customParams
            val excludedProductList = VipSubNonmemberActivity.currentProductGroup.data
            SubscribeTrackHelper.trackHalfWindowExit(customParams, excludedProductList)
        }

        // Any toasts still managed by the toast manager are dismissed.
        VipSubToastManager.dismissAll(null)
    }

    override fun onPause() {
        super.onPause()

        adapter2?.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Without a config the page is finished, but resume still reaches the banner controller
        // before returning.
        if (windowConfig == null) {
            finish()
        }

        adapter2?.onResume()

        val config = windowConfig ?: return
        // The three discount animations are preloaded through Glide ahead of use.
        com.bumptech.glide.Glide.with(this)
            .load(config.discountAnimation.discountList1)
            .preload()

        com.bumptech.glide.Glide.with(this)
            .load(config.discountAnimation.discountList2)
            .preload()

        com.bumptech.glide.Glide.with(this)
            .load(config.discountAnimation.discountList3)
            .preload()

        // The red envelope is considered only when the cache allows it for this entrance and user
        // layer key, and the same key is recorded as shown.
        if (RedEnvelopeDialog.RedEnvelopeCache.shouldShow(
                this,
                countDownData.redEnvelopePromotion,
                config.entranceBizCode + countDownData.hitUserLayerCode
            )
        ) {
            val items = countDownData.redEnvelopePromotion.redEnvelopePromotionList
            if (!items.isNullOrEmpty()) {
                // Items without a type count as type 1
                val hasOtherThanType3 = items.any { (it.promoteAnimationType ?: 1) != 3 }
                val hasOtherThanType2 = items.any { (it.promoteAnimationType ?: 1) != 2 }
                val popupConfig = countDownData.redEnvelopePromotion
                val filteredConfig = popupConfig.copy(
                    redEnvelopePromotionList = items.filter { (it.promoteAnimationType ?: 1) != 3 }
                )
                // Example: types [null, 3] give a dialog with only the null-type item and
                // hasOtherThanType2 true; types [3, 3] show no dialog and post FallbackRunnable
                // instead, after recording the key.
                if (hasOtherThanType3) {
                    RedEnvelopeDialog.RedEnvelopeCache.recordShown(
                        this,
                        config.entranceBizCode + countDownData.hitUserLayerCode
                    )
                    val decorView = window.decorView
                    decorView.postDelayed(
                        RedPacketDialogTask(this, this, filteredConfig, config, hasOtherThanType2, decorView),
                        750L
                    )
                    return
                }
                RedEnvelopeDialog.RedEnvelopeCache.recordShown(
                    this,
                    config.entranceBizCode + countDownData.hitUserLayerCode
                )
                window.decorView.postDelayed(FallbackRunnable(this, 1), 750L)
            }
        }
    }

    override fun shouldApplyInsets(): Boolean {
        return false
    }

    override fun isSimpleWebPage(): Boolean {
        return true
    }

    /**
     * Sets the agreement text and the product agreement button for the layout kind, show being
     * true for the category 2 and 3 layout. There the text is the free-trial explanation, the
     * promotion title or nothing, and it hides when blank; in the banner layout the text is the
     * order title and the button is shown with a themed top margin.
     */
    fun updateAgreementViews(show: Boolean) {
        val bind = binding ?: return
        val root = bind.root ?: return
        val isHidden = !show

        val item = selectedProduct

        val headerTitle = OrderExtensions.getOrderTitle(item)

        val product = selectedProduct
        val priceHint = if (OrderExtensions.isFreeTrial(product)) {
            product.checkBox.explain
        } else if (OrderExtensions.isPromotion(product)) {
            OrderExtensions.getOrderTitle(product)
        } else {
            ""
        }

        // Example: in the expanded layout a product that is neither a free trial nor a promotion
        // gives an empty hint, so the text view is hidden; in the banner layout the text view
        // stays visible even with a blank title.
        val contentText = if (show) priceHint else headerTitle
        val isVisible = !(show && contentText.isBlank())

        val textView = root.findViewById<TextView>(R.id.tv_recharge_agreement)
        val button = root.findViewById<View>(R.id.tv_agreement_product)

        var resolvedMargin = 0

        if (textView != null) {
            SubDialogLayoutHelper.applyAgreementBottomMargin(
                root,
                textView,
                show,
            )

            // A running fade is cancelled so it cannot overwrite the alpha set below.
            textView.animate().cancel()
            textView.setText(if (isVisible) contentText else "")

            if (show && isVisible) {

                val config = windowConfig
                if (config != null) {
                    SubDialogLayoutHelper.applyProductTextStyle(
                        this,
                        config,
                        selectedProduct,
                        textView,
                    )
                }
            } else {
                // Outside the styled case the text is capped at two lines and loses its movement
                // method, so link handling from an earlier styled product does not remain.
                textView.maxLines = 2
                textView.movementMethod = null
            }

            textView.visibility = if (isVisible) View.VISIBLE else View.GONE
            textView.alpha = if (isVisible) 1.0f else 0.0f
            textView.isEnabled = isVisible
            // Hidden views are also removed, with their descendants, from accessibility.
            textView.importantForAccessibility =
                if (isVisible) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }

        if (button != null) {
            button.animate().cancel()
            button.visibility = if (isHidden) View.VISIBLE else View.GONE
            button.alpha = if (isHidden) 1.0f else 0.0f
            button.isEnabled = isHidden
            button.importantForAccessibility =
                if (isHidden) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }

        // The button's top margin comes from a theme attribute with a dimension fallback, and is 0
        // when the button is hidden.
        if (isHidden && button != null) {
            val context: Context = button.context
            val typedArray = context.obtainStyledAttributes(intArrayOf(2130971191))
            try {
                resolvedMargin = typedArray.getDimensionPixelSize(
                    0,
                    context.resources.getDimensionPixelSize(2131166233)
                )
            } finally {
                typedArray.recycle()
            }
        }

        setTopMargin(resolvedMargin, button)
    }

    /**
     * Sizes the expanded layout: the list shows up to six rows of action-bar height, and the
     * container takes the larger of the space for the unused rows plus top padding and the
     * available height minus list, spacing and bottom margin. Example: 4 items, 150 px rows,
     * availableHeight 2000, gift 200, countdown 100, spacing 30, margin 40 and padding 50 give a
     * 600 px list and a container of max(350, 1030) = 1030.
     */
    fun updateRecyclerHeight(itemCount: Int) {
        val activityBinding = binding ?: return
        val root = activityBinding.root

        val context: Context = root.context
        val actionBarSize = getActionBarHeight()

        val topPadding = SubDialogLayoutHelper.computeMinHeight(
            ResourceHelper.getDimensionAttr(context, 2130971077, 2131166228),
            root
        )

        val spacingHeight = ResourceHelper.getDimensionAttr(context, 2130971212, 2131166231)

        val rawHeight = availableHeight
            .minus(measureHeightWithMargins(activityBinding.memberBuyGift))
            .minus(measureHeightWithMargins(activityBinding.countdownLayout))

        val reflectedHeight = ResourceHelper.getDimensionAttr(context, 2130971211, 2131166230)

        val visibleItems = itemCount.coerceAtLeast(0)
        val sanitizedItemHeight = actionBarSize.coerceAtLeast(0)
        // Lists longer than six rows keep a six-row height and scroll with nested scrolling;
        // shorter lists turn over-scroll off.
        val totalScrollableCount = visibleItems.coerceAtMost(6)

        val computedListHeight = totalScrollableCount * sanitizedItemHeight
        val extraPadding = spacingHeight.coerceAtLeast(0)
        val bottomMargin = reflectedHeight.coerceAtLeast(0)
        val availableFallback = rawHeight.coerceAtLeast(0) - computedListHeight - extraPadding - bottomMargin

        val remainingSlots = 6 - totalScrollableCount
        val heightFromRemaining = (remainingSlots * sanitizedItemHeight + topPadding.coerceAtLeast(0))

        val finalHeight = maxOf(heightFromRemaining, availableFallback)
        val hasOverflow = visibleItems > 6

        SubDialogLayoutHelper.setContainerHeight(finalHeight, root)

        val recyclerContainer = activityBinding.recyclerView
        recyclerContainer.layoutParams = recyclerContainer.layoutParams.apply {
            height = computedListHeight
        }
        recyclerContainer.setPadding(
            recyclerContainer.paddingLeft,
            0,
            recyclerContainer.paddingRight,
            recyclerContainer.paddingBottom
        )
        recyclerContainer.isNestedScrollingEnabled = hasOverflow
        recyclerContainer.overScrollMode = if (hasOverflow) View.OVER_SCROLL_IF_CONTENT_SCROLLS
        else View.OVER_SCROLL_NEVER
    }


    var currentPosition: Int = 0
    var isClosing: Boolean = false

    /**
     * Shared between the loaders, which run before the activity exists, and the activity, which
     * reads the fields in initView and selectTab; openActivity resets the tab and product fields
     * before each load.
     */
    companion object {
        var cachedCategoryConfig: EntranceCategoryConfigListData? = null
        var tabPopupPairs: List<Pair<String, ProductListsData>>? = null
        @JvmField var windowConfig: MTSubWindowConfigForServe? = null
        var purchaseListener: VipPurchaseListener? = null
        var categoryConfig = EntranceCategoryConfigListData(null)
        var entranceCode = ""
        var currentTabProductList = ProductListData()
        var retainPopupData = ProductListsData()
        var firstTabProductList = ProductListData()
        var secondTabProductList = ProductListData()
        var thirdTabProductList = ProductListData()
        var exitPopupData = ProductListsData()
        var countdownPopupData = ProductListsData()
        var giftPopupData = ProductListsData()
        var popupDataList: MutableList<ProductListsData> = ArrayList()
        var tabProductLists: MutableList<ProductListData> = ArrayList()
        var tabBannerLists: MutableList<List<VipSubBanner>> = ArrayList()
        var tabStyles: MutableList<Int> = ArrayList()
        var topBannerList: MutableList<VipSubBanner> = ArrayList()
        var giftBannerList: MutableList<VipSubBanner> = ArrayList()
        var rightsBannerList: MutableList<VipSubBanner> = ArrayList()
        var activityBannerList: MutableList<VipSubBanner> = ArrayList()
        var isFirstShow = true
        var lastSelectedIndex = -1

        /**
         * Applies the themed top margin to the loading view, and either resets the error view's
         * margins through the helper or sets its top margin to 0; with setupMarginTop false both
         * get 0.
         */
        fun setupTopSpacing(dialogContentView: View, setupMarginTop: Boolean) {
            val topMarginValue = if (setupMarginTop) {
                val context = dialogContentView.context
                val attrs = context.obtainStyledAttributes(intArrayOf(2130971212))
                try {
                    attrs.getDimensionPixelSize(
                        0,
                        context.resources.getDimensionPixelSize(2131166231)
                    )
                } finally {
                    attrs.recycle()
                }
            } else {
                0
            }
            setTopMargin(topMarginValue, dialogContentView.findViewById(R.id.mtsub_vip_loadingView))
            val errorTopMarginView = dialogContentView.findViewById<View>(R.id.mtsub_vip_fl_vip_sub_error_last_wrap)
            if (!setupMarginTop) {
                setTopMargin(0, errorTopMarginView)
                return
            }
            SubDialogLayoutHelper.resetMargins(dialogContentView, errorTopMarginView)
        }

        // Cache key built from the login state and the configured entity ids.
        fun buildCacheKey(): String {
            val config = windowConfig ?: return ""
            // A default account provider is installed when no session exists, so the login state
            // can be read.
            if (SessionHolder.session == null) {
                SessionHolder.session = DefaultAccountProvider()
            }
            val session = SessionHolder.session!!
            val uid = if (session.isLogin()) {
                if (SessionHolder.session == null) {
                    SessionHolder.session = DefaultAccountProvider()
                }
                "uid:" + SessionHolder.session!!.getUserId()
            } else {
                "guest"
            }
            // Example: a logged-out user gives "guest|" followed by the two entity ids joined by
            // "|"; a logged-in one starts with "uid:" and the user id.
            return "$uid|${config.meidouEntityId}|${config.meiyeEntityId}"
        }

        /**
         * Holder type for the selected tab: 2 for category 2 or 3, otherwise 1, including when
         * tabInfo has no entry for the tab.
         */
        fun resolvePlanType(activity: VipSubNonmemberActivity): Int {
            val selected = (tabInfo.data ?: emptyList()).getOrNull(activity.selectedTab - 1)
            val categoryType = selected?.categoryType ?: 0
            return if (categoryType == 2 || categoryType == 3) 2 else 1
        }

        /**
         * Uses the laid-out height, so a view not yet laid out counts only its margins; GONE views
         * count 0.
         */
        fun measureHeightWithMargins(view: View): Int {
            if (view.visibility == View.GONE) return 0
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams
            return view.height + (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0)
        }

        // Prefers the declared layout height over the measured one when it is a fixed size.
        fun measureLayoutHeightWithMargins(view: View): Int {
            if (view.visibility == View.GONE) return 0
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams
            val height = params?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            // Example: MATCH_PARENT and WRAP_CONTENT are negative, so they fall back to the
            // measured height; a fixed 48 px height with 8 px margins gives 64 whether laid out or
            // not.
            return (if (height <= 0) view.height else height) + (params?.topMargin ?: 0) +
                    (params?.bottomMargin ?: 0)
        }

        /**
         * The default product of the current tab: the configured product id, else the first
         * preferred, else the first product, and null for an empty list. A product with a
         * combination product and promotionSwitch other than 1 yields the combination product
         * instead.
         */
        fun findDefaultProduct(): ProductListData.ListData? {
            val config = windowConfig
            val targetProductId = config?.defaultProductId?.trim()?.takeIf { it.isNotBlank() }
            val defaultProduct = targetProductId?.let { id ->
                currentTabProductList.data.firstOrNull { it.productId == id }
            } ?: currentTabProductList.data.firstOrNull { it.preferred == 1 }
            ?: currentTabProductList.data.firstOrNull()
            if (defaultProduct == null) return null
            if (defaultProduct.combinationProduct == null || defaultProduct.promotionSwitch == 1) {
                return defaultProduct
            }
            return defaultProduct.combinationProduct ?: defaultProduct
        }

        /**
         * The index of the same default without the combination step: configured id, then first
         * preferred, else 0; -1 only for an empty list.
         */
        fun findDefaultIndex(productList: ProductListData): Int {
            if (productList.data.isEmpty()) return -1
            val targetProductId = windowConfig?.defaultProductId?.trim()?.takeIf { it.isNotBlank() }
            if (targetProductId != null) {
                val targetIndex = productList.data.indexOfFirst {
                    it.productId == targetProductId
                }
                if (targetIndex >= 0) return targetIndex
            }
            val preferredIndex = productList.data.indexOfFirst { it.preferred == 1 }
            if (preferredIndex >= 0) return preferredIndex
            return 0
        }

        /**
         * Writes the remaining time as zero-padded days, hours, minutes and seconds, dropping
         * milliseconds. Example: 93,784,000 ms is 93,784 s, shown as 01, 02, 03 and 04; the day
         * views are hidden when there are no whole days.
         */
        fun updateCountdown(
            millis: Long,
            dayUnitView: TextView,
            daysView: TextView,
            hoursView: TextView,
            minutesView: TextView,
            secondsView: TextView,
        ) {
            val totalSeconds = (millis / 1000).toInt()
            val days = totalSeconds / 86400
            val hours = totalSeconds % 86400 / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            daysView.text = days.toString().padStart(2, '0')
            hoursView.text = hours.toString().padStart(2, '0')
            minutesView.text = minutes.toString().padStart(2, '0')
            secondsView.text = seconds.toString().padStart(2, '0')

            if (days == 0) {
                dayUnitView.visibility = View.GONE
                daysView.visibility = View.GONE
            } else {
                dayUnitView.visibility = View.VISIBLE
                daysView.visibility = View.VISIBLE
            }
        }

        /**
         * Does nothing for views without margin params or when the margin already matches, so no
         * layout is requested needlessly.
         */
        fun setTopMargin(value: Int, target: View?) {
            val layoutParams = target?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            if (layoutParams.topMargin == value) return
            layoutParams.topMargin = value
            target.layoutParams = layoutParams
        }

        // Counts one second down and records the position once its time has run out.
        fun tickCountdown(activity: VipSubNonmemberActivity, itemPosition: Int, rawRemaining: Long): Long {
            // Example: 1500 ms gives 500; 800 ms gives 0 and records the position; a value already
            // at 0 or below returns 0 without recording it.
            if (rawRemaining <= 0L) return 0L
            val current = rawRemaining - 1000
            if (current <= 0L) {
                activity.expiredPositions.add(itemPosition)
                return 0L
            }
            return current
        }
            /**
             * Entrance biz code of the shown tab, used in requests, tracking and to find the start
             * tab.
             */
            var tabCode = ""
        /**
         * Countdown and popup data of the shown tab; selectTab replaces it from countdowns.
         */
        var countDownData = ProductListsData()

        var entranceCategoryConfig = EntranceCategoryConfigListData()
        var firstTab = ProductListData()
        var defaultProductGroup = ProductListData()
        /**
         * Per-tab product groups by 0-based position; selectTab reads them, and initView or
         * reloadData put the current group in when there is only one entrance.
         */
        var productGroups = mutableListOf<ProductListData>()
        /**
         * Products of the shown tab, also read by tracking, the back-key popup flow and list
         * sizing.
         */
        var currentProductGroup = ProductListData()
        /**
         * Remembered selected index per tab, read by getGroupPosition.
         */
        var selectedIndexes = mutableListOf<Int>()
        /**
         * Tab configuration; an entry's categoryType of 2 or 3 selects the expanded layout and
         * selectable rows.
         */
        @JvmField var tabInfo = EntranceCategoryConfigListData(null)
        /**
         * Countdown data of the second tab after resetTabState.
         */
        var defaultCountdown = ProductListsData()

        /** 按 tab 位置存储的倒计时与商品数据 */
        var countdowns: MutableList<ProductListsData> = mutableListOf()

        /** 按 tab 位置存储的 banner 列表 */
        var bannerLists: MutableList<List<VipSubBanner>> = mutableListOf()

        /** 当前 tab 的 banner 列表 */
        var bannerItems: MutableList<VipSubBanner> = mutableListOf()

        @JvmField
        var apiConfig: VipPurchaseListener? = null

        @JvmField
        var fourthProductList: ProductListData = ProductListData()

        @JvmField
        var balanceCountDownData: ProductListsData = ProductListsData()

        @JvmField
        var tertiaryEntrance: ProductListsData = ProductListsData()

        /**
         * Default selected index for a tab: the configured selection for its display code and
         * product id, else the list's default item.
         */
        fun getDefaultSelectedIndex(
            windowConfig: MTSubWindowConfigForServe,
            displayCode: String,
            listData: ProductListData
        ): Int {
            val config = windowConfig.defaultProductSelections
            val productId = windowConfig.defaultProductId
            val selectedIndex = findSelectedIndex(config, displayCode, productId, listData)
            return selectedIndex ?: OrderExtensions.indexOfDefaultItem(listData)
        }
        var bannerList: List<VipSubBanner> = ArrayList()
        var secondBanners: List<VipSubBanner> = ArrayList()
        var fourthItemList: List<VipSubBanner> = ArrayList()

        /**
         * Returns the 0-based tab whose group contains the configured default product, checking at
         * most three tabs and no more than there are categories; -1 for a blank id or no match.
         */
        fun findDefaultProductTabIndex(
            windowConfig: com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe,
            categories: List<*>,
        ): Int {
            val defaultProductId = windowConfig.defaultProductId.trim()
            if (defaultProductId.isBlank()) {
                return -1
            }

            val tabCount = minOf(categories.size, 3)
            listOf(firstTab, defaultProductGroup, fourthProductList)
                .take(tabCount)
                .forEachIndexed { index, group ->
                    val containsTarget = group.data.any { it.productId == defaultProductId }
                    if (containsTarget) {
                        return index
                    }
                }
            return -1
        }

        /**
         * Suspends until the product group request for the current tabCode answers through
         * ContinuationCallback; the selection arguments come from tabCode and the configured
         * selections.
         */
        suspend fun requestProductsAwait(
            windowConfig: com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe,
        ): ProductListsData? = suspendCoroutine { continuation ->
            VipSubApiHelper.getEntranceProductsGroup(
                windowConfig.appId,
                tabCode,
                windowConfig.vipGroupId,
                AppContextHolder.billingCheckEnabled,
                windowConfig.pointArgs.traceId,
                ContinuationCallback(continuation),
                windowConfig.userLayerCode,
                windowConfig.closeUserLayer,
                getBizCodeIfSelected(tabCode, windowConfig.defaultProductSelections),
                getSelectedOrDefault(
                    tabCode,
                    windowConfig.defaultProductSelections,
                    windowConfig.defaultProductId
                )
            )
        }

        /**
         * A blank entrance code falls back to the config's own entrance code before the marketing
         * banners are requested.
         */
        suspend fun requestEntranceProducts(
            windowConfig: com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe,
            entranceBizCode: String,
        ): List<VipSubBanner>? = suspendCoroutine { continuation ->
            val resolvedBizCode = entranceBizCode.takeIf(String::isNotBlank) ?: windowConfig.entranceBizCode
            VipSubApiHelper.requestMarketingModuleData(
                resolvedBizCode,
                windowConfig.appId,
                windowConfig.vipGroupId,
                windowConfig.pointArgs.traceId,
                ListContinuationCallback(continuation),
                false
            )
        }

        /**
         * Ends a load with no products: closes the loading dialog found by tag or, failing that,
         * its current instance, notifies the listener and shows the no-products toast.
         * dismissAllowingStateLoss does not throw when the state is already saved.
         */
        fun hideLoadingWithError(activity: FragmentActivity?) {
            val fa = activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
            if (fa is com.renvozo.library.mtsubxml.ui.VipSubLoadingDialog) {
                Logger.info("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                fa.dismissAllowingStateLoss()
            } else {
                val localInstance = com.renvozo.library.mtsubxml.ui.VipSubLoadingDialog.currentInstance
                if (localInstance != null) {
                    Logger.info("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                    localInstance.dismissAllowingStateLoss()
                } else {
                    Logger.info("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
                }
            }
            apiConfig?.onStart()
            AppContextHolder.context.let {
                Toast.makeText(it, R.string.mtsub_vip_no_products, Toast.LENGTH_LONG).show()
            }
            Logger.info("VipSubDialogFragment", "")
        }

        /**
         * Same dismissal for a thrown error, then a toast: the billing message when billing checks
         * are on and the client is not ready, otherwise no-products. Example: billing not ready
         * with suppressToast set shows nothing; a ready client shows no-products whatever
         * suppressToast says.
         */
        fun showLoadFailure(activity: FragmentActivity?, e: Throwable?) {
            val fa = activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
            if (fa is VipSubLoadingDialog) {
                Logger.info("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                fa.dismissAllowingStateLoss()
            } else {
                val localInstance = VipSubLoadingDialog.currentInstance
                if (localInstance != null) {
                    Logger.info("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                    localInstance.dismissAllowingStateLoss()
                } else {
                    Logger.info("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
                }
            }
            apiConfig?.onStart()
            val isBillingClientNotReady = AppContextHolder.billingCheckEnabled && !MTSub.billingClientIsReady()
            if (!isBillingClientNotReady || !AppContextHolder.suppressToast) {
                val messageRes = if (isBillingClientNotReady) {
                    R.string.mtsub_vip_billing_client_not_ready
                } else {
                    R.string.mtsub_vip_no_products
                }
                Toast.makeText(AppContextHolder.context, messageRes, Toast.LENGTH_LONG).show()
            }
            Logger.error("VipSubNonmemberActivity", e, "dual-tab load failed")
        }

        /**
         * Copies the per-tab lists into the named tab fields, using empty data for positions that
         * do not exist.
         */
        fun resetTabState() {
            balanceCountDownData = countdowns.getOrNull(0) ?: ProductListsData()
            defaultCountdown = countdowns.getOrNull(1) ?: ProductListsData()
            tertiaryEntrance = countdowns.getOrNull(2) ?: ProductListsData()
            firstTab = productGroups.getOrNull(0) ?: ProductListData()
            defaultProductGroup = productGroups.getOrNull(1) ?: ProductListData()
            fourthProductList = productGroups.getOrNull(2) ?: ProductListData()
            bannerList = bannerLists.getOrNull(0) ?: ArrayList()
            secondBanners = bannerLists.getOrNull(1) ?: ArrayList()
            fourthItemList = bannerLists.getOrNull(2) ?: ArrayList()
            selectedIndexes.getOrNull(0)
            selectedIndexes.getOrNull(1)
            selectedIndexes.getOrNull(2)
        }

        /**
         * Opens the page on tab [tabIndex] (1-based; 0, fewer than two tabs, shows the first) once
         * every tab's products and banners are loaded, after filling the per-tab lists selectTab
         * reads.
         */
        fun loadTabsAndShow(tabIndex: Int, config: MTSubWindowConfigForServe, activity: FragmentActivity) {
            // Tab count clamped to 1..3: no data counts as one tab, five tabs as three.
            val tabCount = (tabInfo.data?.size ?: 1).coerceIn(1, 3)
            productGroups.clear()
            productGroups.addAll(listOf(firstProductGroup, secondProductGroup, thirdProductGroup).take(tabCount))
            countdowns.clear()
            countdowns.addAll(listOf(firstTabLists, secondTab, thirdTab).take(tabCount))
            bannerLists.clear()
            bannerLists.addAll(listOf(firstBannerList, secondBannerList, thirdBannerList).take(tabCount))
            // Only the launched tab's data goes through launchWithProducts; 0 and 1 both launch
            // the first tab.
            when (tabIndex) {
                2 -> launchWithProducts(secondTab, secondBannerList, config, activity)
                3 -> launchWithProducts(thirdTab, thirdBannerList, config, activity)
                else -> launchWithProducts(firstTabLists, firstBannerList, config, activity)
            }
        }

        /**
         * Closes the loading dialog and tracks the load; with no product groups it tracks the
         * default event and returns without opening the page. Otherwise it applies discounts,
         * makes this the current tab data, stores the config and starts the activity with a
         * slide-in animation.
         */
        fun launchWithProducts(
            data: ProductListsData,
            banners: List<com.renvozo.library.mtsubxml.api.VipSubBanner>,
            config: com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe,
            activity: FragmentActivity,
        ) {
            val fa = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
            if (fa is VipSubLoadingDialog) {
                Logger.info("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                fa.dismissAllowingStateLoss()
            } else {
                val localInstance = VipSubLoadingDialog.currentInstance
                if (localInstance != null) {
                    Logger.info("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                    localInstance.dismissAllowingStateLoss()
                } else {
                    Logger.info("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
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
            val distinctProducts = data.productList
            if (distinctProducts.isEmpty()) {
                SubStatistics.trackCfEventDefault(
                    config.appId.toString(),
                    config.appScene,
                    config.callerType,
                    "",
                    config.pointArgs.traceId,
                    tabCode
                )
                return
            }

            PriceFormatter.applyDiscounts(data, tabCode)
            countDownData = data

            // Only the first product group is shown; productList is known to be non-empty here.
            currentProductGroup = ProductListData(data.productList[0].products)
            bannerItems = banners.toMutableList()

            val intent = Intent(activity, VipSubNonmemberActivity::class.java)
            // Stored before startActivity, because onCreate and onResume read windowConfig and
            // close the page without it.
            windowConfig = config
            config.pointArgs?.customParams?.put(
                "product_entrance_type",
                data.entranceMode.toString()
            )
            // Marks the half window type as 0 in the shared custom params.
            windowConfig?.pointArgs?.customParams?.put("half_window_type", "0")
            windowConfig?.let {
                if (it.vipWindowCallback != null) {
                    // The host learns which products loaded before the page starts.
                    it.vipWindowCallback?.onProductListLoaded(currentProductGroup.data)
                }
            }

            val payloadTabCode = tabCode
            val categoryList = tabInfo?.data
            val payloadData = countDownData
            val payloadBanners = bannerItems

            val groupCount = payloadData.productList.size
            var productCount = 0
            for (group in payloadData.productList) {
                productCount += group.products.size
            }
            val firstProduct = payloadData.productList.firstOrNull()?.products?.firstOrNull()
            val tabList = categoryList?.map {
                val code = it.entranceBizCode
                val label = it.categoryName.ifEmpty { code }
                code to label
            } ?: emptyList()
            val trackParam = SubWindowTrackParams.buildTrackParams(config, payloadTabCode).apply {
                put("surface", "member_homepage")
                put("biz_code_tabs", config.bizCodeByTabs)
                put("page_type", "nonmember")
                put("visible_tab_count", tabList.size.toString())
                put("visible_tab_biz_codes", tabList.joinToString(",") { (code, _) -> code })
                put("visible_tab_names", tabList.joinToString(",") { (_, name) -> name })
                put("product_group_count", groupCount.toString())
                put("product_count", productCount.toString())
                put("first_product_id", firstProduct?.productId.orEmpty())
                put("first_product_name", firstProduct?.productName.orEmpty())
                put("banner_count", payloadBanners.size.toString())
                put("has_banner", payloadBanners.isNotEmpty().toString())
                put("mixed_member_tab_biz_code", "")
            }
            activity.startActivity(intent)
            // Slide-in for the new activity and no exit animation for the caller.
            activity.overridePendingTransition(R.anim.mtsub_vip__slide_from_bottom_300ms, 0)
        }


        var memberPlans: EntranceCategoryConfigListData? = null

        // Preloaded (entranceBizCode -> ProductListsData) pairs supplied by the caller.
        var pendingPlanPairs: List<Pair<String, ProductListsData>>? = null

        /**
         * Entry point: resets the tab and product state left by an earlier opening, records the
         * listener and options, and shows the loading dialog. With tab biz codes configured it
         * hands off to openUnlimitedTab on the IO dispatcher; otherwise it requests the entrance
         * products and top banners in parallel and opens the page when both arrive.
         */
        fun openActivity(
            activity: FragmentActivity,
            config: MTSubWindowConfigForServe,
            isFirstLaunch: Boolean = true,
            apiConfig: VipPurchaseListener? = null,
            bannerStyle: Int = -1,
            memberPlans: EntranceCategoryConfigListData? = null,
            pendingPlanPairs: List<Pair<String, ProductListsData>>? = null
        ) {
            // The shared fields are reset before loading so an earlier page's tabs do not carry
            // into this one.
            tabInfo = EntranceCategoryConfigListData(null)
            tabCode = ""
            currentProductGroup = ProductListData()
            countDownData = ProductListsData()
            firstProductGroup = ProductListData()
            secondProductGroup = ProductListData()
            thirdProductGroup = ProductListData()
            productGroups.clear()
            countdowns.clear()
            selectedIndexes.clear()
            bannerList = mutableListOf()
            bannerLists.clear()

            firstTabLists = ProductListsData()
            secondTab = ProductListsData()
            thirdTab = ProductListsData()

            firstBannerList= mutableListOf()
            secondBannerList= mutableListOf()
            thirdBannerList= mutableListOf()

            VipSubNonmemberActivity.memberPlans = null
            VipSubNonmemberActivity.pendingPlanPairs = null
            this.apiConfig = apiConfig
            this.isFirstLaunch = isFirstLaunch
            this.bannerStyle = bannerStyle
            this.memberPlans = memberPlans
            VipSubNonmemberActivity.pendingPlanPairs = pendingPlanPairs

            // Shown before any request; launchWithProducts and the failure helpers dismiss it.
            VipSubLoadingDialog.LoadingDialogHelper
                .showIfNotExist2(activity, config.themePathInt)

            if (config.bizCodeByTabs.isNotBlank()) {
                AppDispatchers.scope.launch(Dispatchers.IO) {
                    openUnlimitedTab(config, activity)
                }

                return
            }

            if (config.bizCodeByTabs.isNotBlank()) {
                val dataList = memberPlans?.data
                val preloadedProductsMap = pendingPlanPairs?.toMap()

                // Preloaded path: every tab's ProductListsData was supplied by the caller
                if (!dataList.isNullOrEmpty() && preloadedProductsMap != null &&
                    dataList.all { preloadedProductsMap.containsKey(it.entranceBizCode) }) {
                    tabInfo = memberPlans ?: EntranceCategoryConfigListData(null)
                    AppDispatchers.scope.launch(Dispatchers.Main) {
                        try {
                            // Assign products from the pre-fetched data for each plan
                            dataList.forEachIndexed { index, plan ->
                                val pld = preloadedProductsMap[plan.entranceBizCode] ?: return@forEachIndexed
                                when (index) {
                                    0 -> { firstTabLists = pld; firstProductGroup = ProductListData(pld.productList.firstOrNull()?.products ?: mutableListOf()); getDefaultSelectedIndex(config, plan.entranceBizCode, firstProductGroup) }
                                    1 -> { secondTab = pld; secondProductGroup = ProductListData(pld.productList.firstOrNull()?.products ?: mutableListOf()); getDefaultSelectedIndex(config, plan.entranceBizCode, secondProductGroup) }
                                    2 -> { thirdTab = pld; thirdProductGroup = ProductListData(pld.productList.firstOrNull()?.products ?: mutableListOf()); getDefaultSelectedIndex(config, plan.entranceBizCode, thirdProductGroup) }
                                }
                            }

                            // Load banners per tab when bannerType is 2
                            if (config.bannerType == 2) {
                                // Banner requests run in parallel and are awaited in plan order,
                                // so each result goes to its own tab.
                                val bannerDeferreds = dataList.map { plan ->
                                    async { loadBannerTask(config, plan) }
                                }
                                bannerDeferreds.forEachIndexed { index, deferred ->
                                    val banner = deferred.await() ?: mutableListOf()
                                    when (index) {
                                        0 -> firstBannerList = banner.toMutableList()
                                        1 -> secondBannerList = banner.toMutableList()
                                        2 -> thirdBannerList = banner.toMutableList()
                                    }
                                }
                            }

                            // Fill empty banner lists with the first non-empty one
                            if (firstBannerList.isEmpty() || secondBannerList.isEmpty() || thirdBannerList.isEmpty()) {
                                val fallback = listOf(firstBannerList, secondBannerList, thirdBannerList).firstOrNull { it.isNotEmpty() }
                                fallback?.let {
                                    if (firstBannerList.isEmpty()) firstBannerList = it
                                    if (secondBannerList.isEmpty()) secondBannerList = it
                                    // The third list is filled only when there are three plans.
                                    if (dataList.size >= 3 && thirdBannerList.isEmpty()) thirdBannerList = it
                                }
                            }

                            val count = dataList.size
                            // 1-based tab to open: the entrance code's tab first, then the tab
                            // holding the default product, then the plan marked defaultSelect,
                            // then tab 1; fewer than two plans give 0, which launches the first
                            // tab. Example: an entrance code matching plan index 1 gives 2.
                            val defaultProductTabIdx = when {
                                count < 2 -> 0
                                else -> {
                                    val fromEntrance = if (config.entranceBizCode.isNotBlank())
                                        dataList.indexOfFirst { it.entranceBizCode == config.entranceBizCode }
                                    else -1
                                    val fromSelections = findDefaultProductTabIndex(config, dataList)

                                    if (fromEntrance >= 0) {
                                        fromEntrance + 1
                                    } else {
                                        if (fromSelections >= 0) {
                                            fromSelections + 1
                                        } else {
                                            val defaultIdx = dataList.indexOfFirst { plan ->
                                                plan.defaultSelect == 1
                                            }
                                            if (defaultIdx >= 0) {
                                                defaultIdx + 1
                                            } else 0 + 1
                                        }
                                    }
                                }
                            }

                            when (defaultProductTabIdx) {
                                1 -> { currentProductGroup = firstProductGroup; bannerList = firstBannerList; countDownData = firstTabLists; tabCode = dataList[0].entranceBizCode }
                                2 -> { currentProductGroup = secondProductGroup; bannerList = secondBannerList; countDownData = secondTab; tabCode = dataList[1].entranceBizCode }
                                3 -> { currentProductGroup = thirdProductGroup; bannerList = thirdBannerList; countDownData = thirdTab; tabCode = dataList[2].entranceBizCode }
                                else -> { currentProductGroup = firstProductGroup; bannerList = firstBannerList; countDownData = firstTabLists; tabCode = dataList[0].entranceBizCode }
                            }

                            if (defaultProductTabIdx == 2) {
                                launchWithProducts(
                                    secondTab,
                                    secondBannerList,
                                    config,
                                    activity
                                )
                            } else if (defaultProductTabIdx == 3) {
                                launchWithProducts(
                                    thirdTab,
                                    thirdBannerList,
                                    config,
                                    activity
                                )
                            } else {
                                launchWithProducts(firstTabLists, firstBannerList, config, activity)
                            }

                            // Discounts are applied to each tab's data with that tab's own code.
                            dataList.forEachIndexed { index, plan ->
                                when (index) {
                                    0 -> PriceFormatter.applyDiscounts(firstTabLists, plan.entranceBizCode)
                                    1 -> PriceFormatter.applyDiscounts(secondTab, plan.entranceBizCode)
                                    2 -> PriceFormatter.applyDiscounts(thirdTab, plan.entranceBizCode)
                                }
                            }
                        } catch (e: Throwable) {
                            showLoadFailure(activity, e)
                        }
                    }
                    return
                }

                // Network path: fetch the tab config, then each tab's products and banners
                AppDispatchers.scope.launch(Dispatchers.IO) {
                    try {
                        val req = EntranceCategoryConfigReqData(
                            config.bizCodeByTabs,
                            config.appId.toString(),
                            config.pointArgs.traceId
                        )
                        // The configured default selections are sent with the request as JSON.
                        req.defaultSelectedList = buildSelectionJson(config.defaultProductSelections)
                        val listData = VipSubApiHelper.requestCategoryConfig(req)
                        tabInfo = listData

                        // At most three tabs are used; an empty result ends in the no-products
                        // error on the main thread.
                        val memberPlans = listData.data?.take(3)
                        if (memberPlans.isNullOrEmpty()) {
                            withContext(Dispatchers.Main) {
                                hideLoadingWithError(activity)
                            }
                            return@launch
                        }

                        // A single plan goes through openActivityLoader on the main thread instead
                        // of the tab loading below.
                        if (memberPlans.size == 1) {
                            GlobalScope.launch(Dispatchers.Main) {
                                openActivityLoader(memberPlans, config, activity)
                            }
                            return@launch
                        }

                        // One product task per plan, plus a banner task when bannerType is 2, all
                        // started together.
                        val loadTasks = memberPlans.flatMap { plan ->
                            val tasks = mutableListOf<Deferred<Any?>>()
                            tasks.add(async { loadProductTask(pendingPlanPairs.orEmpty().toMap(), plan, config) })
                            if (config.bannerType == 2) {
                                tasks.add(async { loadBannerTask(config, plan) })
                            }
                            tasks
                        }
                        val loadResults = loadTasks.awaitAll()
                        // With banners each plan contributes two results in order, so plan i's
                        // products are at 2i and its banners at 2i + 1.
                        memberPlans.forEachIndexed { index, plan ->
                            val productData = loadResults[index * 2] as ProductListsData
                            val banners = loadResults[index * 2 + 1] as MutableList<VipSubBanner>
                            // A plan with no product groups leaves its tab fields at their reset
                            // values.
                            if (index == 0 && productData.productList.isNotEmpty()) {
                                firstTabLists = productData
                                firstProductGroup = ProductListData(productData.productList[0].products)
                                getDefaultSelectedIndex(config, plan.entranceBizCode, firstProductGroup)
                                firstBannerList = banners
                            } else if (index == 1 && productData.productList.isNotEmpty()) {
                                secondTab = productData
                                secondProductGroup = ProductListData(productData.productList[0].products)
                                getDefaultSelectedIndex(config, plan.entranceBizCode, secondProductGroup)
                                secondBannerList = banners
                            } else if (index == 2 && productData.productList.isNotEmpty()) {
                                thirdTab = productData
                                thirdProductGroup = ProductListData(productData.productList[0].products)
                                getDefaultSelectedIndex(config, plan.entranceBizCode, thirdProductGroup)
                                thirdBannerList = banners
                            }
                        }

                        // Tabs without banners take the first tab's list that has any; product
                        // groups and tab data get the same treatment below.
                        listOf(firstBannerList, secondBannerList, thirdBannerList).firstOrNull { it.isNotEmpty() }?.let {
                            if (firstBannerList.isEmpty()) firstBannerList = it
                            if (secondBannerList.isEmpty()) secondBannerList = it
                            if (thirdBannerList.isEmpty()) thirdBannerList = it
                        }

                        listOf(firstProductGroup, secondProductGroup, thirdProductGroup).firstOrNull { it.products.isNotEmpty() }?.let {
                            if (firstProductGroup.products.isEmpty()) firstProductGroup = it
                            if (secondProductGroup.products.isEmpty()) secondProductGroup = it
                            if (thirdProductGroup.products.isEmpty()) thirdProductGroup = it
                        }

                        listOf(firstTabLists, secondTab, thirdTab).firstOrNull { it.productList.isNotEmpty() }?.let {
                            if (firstTabLists.productList.isEmpty()) firstTabLists = it
                            if (secondTab.productList.isEmpty()) secondTab = it
                            if (thirdTab.productList.isEmpty()) thirdTab = it
                        }

                        // Stays 0 when fewer than two tabs are configured
                        var defaultProductTabIdx = 0
                        // Same priority as the tab choice above: entrance code, default product,
                        // defaultSelect, then tab 1; the shown tab's group, banners, countdown and
                        // code are set to match.
                        if (tabInfo.data != null && tabInfo.data!!.size >= 2) {
                            val tabs = tabInfo.data!!
                            val fromEntrance = if (config.bizCodeByTabs.isNotBlank() && config.entranceBizCode.isNotBlank())
                                tabs.indexOfFirst { it.entranceBizCode == config.entranceBizCode }
                            else -1
                            val fromSelections = findDefaultProductTabIndex(config, tabs)

                            defaultProductTabIdx = if (fromEntrance >= 0) {
                                fromEntrance + 1
                            } else {
                                if (fromSelections >= 0) {
                                    fromSelections + 1
                                } else {
                                    val defaultIdx = tabs.indexOfFirst { it.defaultSelect == 1 }
                                    if (defaultIdx >= 0) {
                                        defaultIdx + 1
                                    } else 0 + 1  // Fallback to first tab
                                }
                            }

                            when (defaultProductTabIdx) {
                                1 -> {
                                    currentProductGroup = firstProductGroup
                                    bannerList = firstBannerList
                                    countDownData = firstTabLists
                                    tabCode = tabs[0].entranceBizCode
                                }

                                2 -> {
                                    currentProductGroup = secondProductGroup
                                    bannerList = secondBannerList
                                    countDownData = secondTab
                                    tabCode = tabs[1].entranceBizCode
                                }

                                3 -> {
                                    currentProductGroup = thirdProductGroup
                                    bannerList = thirdBannerList
                                    countDownData = thirdTab
                                    tabCode = tabs[2].entranceBizCode
                                }
                            }
                        }

                        withContext(Dispatchers.Main) {
                            // Back on the main thread, the per-tab lists are built and the chosen
                            // tab launched.
                            loadTabsAndShow(defaultProductTabIdx, config, activity)
                        }
                    } catch (tr: Throwable) {
                        // Any failure in the requests or the steps above ends in showLoadFailure
                        // on the main thread.
                        withContext(Dispatchers.Main) {
                            showLoadFailure(activity, tr)
                        }
                    }
                }
            } else {
                // Single-entrance path: the products and top banners load in parallel and the page
                // opens only when both arrive; either one being null shows the no-products error.
                GlobalScope.launch(Dispatchers.Main) {
                    // The entrance code is set before the requests start, since they read tabCode.
                    tabCode = config.entranceBizCode
                    val entranceProductsDeferred =
                        async { loadEntranceProductsDeferred(config) }
                    val topBannersDeferred = async { loadTopBannersDeferred(config) }

                    val list = entranceProductsDeferred.await()
                    val banners = topBannersDeferred.await()
                    if (list != null && banners != null) {
                        launchWithProducts(
                            list, banners, config, activity
                        )
                    } else {
                        hideLoadingWithError(activity)
                    }
                }
            }

        }

        var isFirstLaunch: Boolean = true
        var bannerStyle: Int = -1
        /** Products and countdown of the first tab, as loaded (secondTab and thirdTab hold the others). */
        var firstTabLists: ProductListsData = ProductListsData()
        var firstProductGroup: ProductListData = ProductListData()
        /**
         * Per-tab banners; during network loading a tab without banners takes another tab's list.
         */
        var firstBannerList = mutableListOf<VipSubBanner>()

        var secondTab: ProductListsData = ProductListsData()
        var secondBannerList = mutableListOf<VipSubBanner>()
        var secondProductGroup: ProductListData = ProductListData()

        var thirdTab: ProductListsData = ProductListsData()
        var thirdProductGroup: ProductListData = ProductListData()
        var thirdBannerList = mutableListOf<VipSubBanner>()
    }
}

