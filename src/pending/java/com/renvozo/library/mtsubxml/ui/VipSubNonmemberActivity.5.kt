package com.renvozo.library.mtsubxml.ui

import databinding.ActivityBinding2
import tasks.FallbackRunnable
import app.analytics.Logger2
import app.analytics.SubStatistics
import app.pricing.ClickGuard
import app.pricing.ResourceHelper
import app.pricing.SubscribeTrackHelper
import app.pricing.VipSubToastManager
import app.pricing.ViewUtils
import pricing.findSelectedIndex
import app.subscription2.OrderExtensions
import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListData
import billing.model.ProductListsData
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.RedEnvelopeDialog
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseViewHolderHandler
import appcontext.AppContextHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class VipSubNonmemberActivity : BaseCompatActivity(),
    View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    val cachedParams = ConcurrentHashMap<String, String>(16)

    val adapter3: BaseRecyclerViewAdapter = BaseRecyclerViewAdapter()
    val holderClasses: SparseArray<Class<out BaseViewHolderHandler<out Any>>> =
        SparseArray()
    /**
     * Starts as an empty item so startPurchase never receives null.
     */
    var selectedProduct: ProductListData.ListData = ProductListData.ListData()
    val balanceSession = VipSubBalanceRequestSession()
    var selectedTab: Int = 1
    var binding: ActivityBinding2? = null
    var bannerWidth: Int = 0
    var bannerHeight: Int = 0
    var itemHeight3: Int = 0
    var availableHeight: Int = 0
    var isClickedClose: Boolean = false
    var adapter2: VipSubBannerController? = null
    var countdownHelper: ScrollShadowController? = null
    var countdownMillis: Long = 0L
    var lastTickTime: Long = 0L
    var elapsedTime: Long = 0L

    /**
     * Shared static state that is read on create and resume. It must be set before launch and
     * outlives each instance.
     */
    companion object {
        @JvmField
        var windowConfig: MTSubWindowConfigForServe? = null

        @JvmField
        var tabInfo: EntranceCategoryConfigListData = EntranceCategoryConfigListData()

        @JvmField
        var apiConfig: VipPurchaseListener? = null

        @JvmField
        var tabCode = ""

        @JvmField
        var currentProductGroup: ProductListData = ProductListData()

        @JvmField
        var countDownData: ProductListsData = ProductListsData()

        @JvmField
        var firstTab: ProductListData = ProductListData()

        @JvmField
        var defaultProductGroup: ProductListData = ProductListData()

        @JvmField
        var fourthProductList: ProductListData = ProductListData()

        @JvmField
        var balanceCountDownData: ProductListsData = ProductListsData()

        @JvmField
        var tertiaryEntrance: ProductListsData = ProductListsData()

        /**
         * A configured selection for this display code and product wins. Otherwise the list's own
         * default item is used.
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
    }

    var bannerMaxHeight: Int = 0
    var exchangeAllowed: Boolean = false

    var expanded: Boolean = false
    var exitHandled = false
    var payRetainDialogShown = false
    var loaded = false
    var countdownStarted = false
    var clickLocked: Boolean = false

    fun reportPromotionSwitchChange(product: ProductListData.ListData, isOn: Boolean) {
        // -1 when the product has no first item.
        val promotionType = OrderExtensions.getFirstItem(product)?.promotionType ?: -1
        val config = windowConfig ?: return
        // Copies the map so change_value and tab_code do not land in the shared pointArgs params.
        val params = HashMap(config.pointArgs.customParams)
        params["change_value"] = if (isOn) "on" else "off"
        params["tab_code"] = tabCode
        SubStatistics.sendEventWithParams(
            eventKey = "vip_promotion_switch_change",
            savingPrice = product.productType,
            variantId = promotionType,
            channelId = product.productId,
            pageCode = config.pointArgs.traceId,
            params = params
        )
    }

    override fun finish() {
        // exitHandled makes onFinish fire once even if finish() is called again.
        if (!exitHandled) {
            exitHandled = true
            windowConfig?.vipWindowCallback?.onFinish()
        }
        super.finish()
    }

    fun getMainViews(): List<View> {
        // Empty before binding exists. listOfNotNull drops views that are absent.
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
     * promotion type and tab_code are written into the shared pointArgs.customParams map before
     * tracking. They stay there for later events, unlike reportPromotionSwitchChange, which works
     * on a copy.
     */
    fun startPurchase(item: ProductListData.ListData) {
        val config = windowConfig ?: return

        // 回调给接入方 告知已选中的产品
        config.vipWindowCallback?.onProductSelected(item)

        val first = OrderExtensions.getFirstItem(item)
        val category = if (first != null) first.promotionType else -1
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
            PayGate.instance,
            config.vipWindowCallback,
            item,
            pointArgs.transferData,
            ProductReportInvoker(item, config, this),
        )
    }

    /**
     * Any value other than VISIBLE, including INVISIBLE, makes the spacer GONE. The list height is
     * recomputed because available space changes.
     */
    fun updateCountdownVisibility(visibility: Int) {
        val showSpacer = visibility == View.VISIBLE
        binding?.countdownLayout?.visibility = visibility
        binding?.countdownSpacer?.visibility = if (showSpacer) View.VISIBLE else View.GONE
        updateListHeight()
    }

    fun scheduleLayout() {
        val activityBinding = binding ?: return
        // The banner height is updated now. TopBannerLayoutRunnable is posted to run after layout.
        updateBannerHeight(activityBinding)
        activityBinding.root?.post(
            TopBannerLayoutRunnable(
                activityBinding,
                this
            )
        )
    }

    fun updateListHeight() {
        val activityBinding = binding ?: return

        val recyclerView = activityBinding.recyclerView

        val currentTab = selectedTab
        val tabList = tabInfo.data ?: emptyList()
        // selectedTab is 1-based. An unknown tab gives categoryType 0 and takes the first branch.
        // Types 2 and 3 use the fixed-row layout instead.
        val tabItem = tabList.getOrNull(currentTab - 1)
        val tabType = tabItem?.categoryType ?: 0

        if (tabType != 2 && tabType != 3) {
            binding?.root?.let { root ->
                setupTopSpacing(root, false)
            }

            val focusProductList = VipSubNonmemberActivity.firstTab

            val data = VipSubNonmemberActivity.currentProductGroup
            // firstTab is preferred, and currentProductGroup is used only when firstTab is empty.
            val scoreMax = if (focusProductList.data.isEmpty()) data else focusProductList

            val firstHeight = computeListHeight(scoreMax)

            val secondHeight = if (!VipSubNonmemberActivity.defaultProductGroup.data.isEmpty())
                computeListHeight(VipSubNonmemberActivity.defaultProductGroup) else 0
            val thirdHeight = if (!VipSubNonmemberActivity.fourthProductList.data.isEmpty())
                computeListHeight(VipSubNonmemberActivity.fourthProductList) else 0
            // True when more than one of the three groups has products. In that case the height is
            // the largest across all per-tab heights, so switching tabs does not resize the list.
            val isSceneAdd = listOf(
                scoreMax,
                VipSubNonmemberActivity.defaultProductGroup,
                VipSubNonmemberActivity.fourthProductList
            ).count { it.data.isNotEmpty() } > 1
            val contentHeight = maxOf(firstHeight, secondHeight, thirdHeight)
                .let { if (it > 0) it else firstHeight }

            // Per-tab remembered heights: tab 1 uses bannerWidth, tab 2 uses bannerHeight and tab
            // 3 uses itemHeight3.
            val newTab = when (selectedTab) {
                1 -> bannerWidth
                2 -> bannerHeight
                3 -> itemHeight3
                else -> 0
            }
            val targetHeight = if (isSceneAdd) {
                maxOf(contentHeight, bannerWidth, bannerHeight, itemHeight3)
            } else {
                maxOf(contentHeight, newTab)
            }

            if (targetHeight > 0) {
                val params = (recyclerView.layoutParams as? LinearLayoutCompat.LayoutParams)
                    ?.apply {
                        // Adds 4 dp and caps at computeBannerWidth() when that is positive. For
                        // example, 600 + 12 at density 3 is 612, which a cap of 500 limits to 500.
                        val nextHeight = DensityUtils.dpToPx(4) + targetHeight
                        val computeBannerWidth = computeBannerWidth()

                        height = if (computeBannerWidth > 0) {
                            nextHeight.coerceAtMost(computeBannerWidth)
                        } else nextHeight

                        val currentBinding = binding
                        val root2 = currentBinding?.memberBuyGift
                        // A 12 dp margin is added only while memberBuyGift is GONE.
                        bottomMargin =
                            if (root2 != null && root2.visibility == View.GONE)
                                DensityUtils.dpToPx(12) else 0
                    }
                // Stays null when the layout params are not LinearLayoutCompat.LayoutParams, and
                // then the height is left as it was.
                if (params != null) {
                    recyclerView.setLayoutParams(params)
                }
            }

            // Posted even when targetHeight is 0, so the adjustment runs after the next layout
            // pass.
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
            // The overflow threshold of 6 matches the row cap in updateRecyclerHeight.
            val hasOverflow = products.size > 6
            val shadowControl = countdownHelper

            if (shadowControl != null) {
                shadowControl.active = hasOverflow
                shadowControl.updateForeground()

                val target = shadowControl.recyclerView
                val hideRunnable = shadowControl.hideRunnable

                // Removing before posting keeps at most one hide runnable pending.
                target.removeCallbacks(hideRunnable)
                target.post(hideRunnable)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK refreshes, and requestCode is ignored.
        if (Activity.RESULT_OK == resultCode) {
            binding?.redeemText?.let { textView ->
                ViewUtils.refresh(textView)
            }
            if (AppContextHolder.isReady) {
                binding?.bottomLayout?.let { layout ->
                    ViewUtils.refresh(layout)
                }
                // The divider is relaid out only once the app context is ready.
                binding?.dividerView?.requestLayout()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        Logger2.log(4, "VipBackKey", null, "VipSubNonmemberActivity.onBackPressed")
        handleBackKey()
    }

    override fun onClick(view: View?) {
        // The click is ignored whenever ClickGuard.canClick() returns true.
        if (ClickGuard.canClick()) return

        when (view?.id) {
            R.id.back_view -> {
                handleBackKey()
            }

            2131362426 -> {
                isClickedClose = false
                startPurchase(selectedProduct)
            }

            R.id.redeem_text -> {
                windowConfig?.let { currentConfig ->
                    SubStatistics.sendEventWithParams(
                        eventKey = "vip_halfwindow_exchange_click",
                        params = currentConfig.pointArgs.customParams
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

            R.id.countdown_text -> {
                windowConfig?.let { currentConfig ->
                    VipSubApiHelper.onHalfWindowResume(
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
        s().q(1)

        getWindow().addFlags(512)

        super.onCreate(savedInstanceState)

        // 隐藏标题栏
        val supportActionBar = t()
        if (supportActionBar != null) {
            val actionBarImpl = supportActionBar as d.x_2
            if (!actionBarImpl.p) {
                actionBarImpl.p = true
                actionBarImpl.g(false)
            }
        }

        // Without windowConfig the theme, views and callbacks are skipped, and onResume then
        // finishes.
        val config = windowConfig ?: return
        // The theme is set before initView builds the views.
        setTheme(config.themePathInt)

        initView()

        config.vipWindowCallback?.onActivityCreated()

        reportPointArgs()
    }

    /**
     * Listeners and sessions are torn down before super.onDestroy(). The banner release, refresh
     * callback and close events follow it.
     */
    override fun onDestroy() {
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
            SubStatistics.sendEventWithParams(
                eventKey = "vip_halfwindow_close",
                params = analytics.customParams,
            )

            val customParams = config.pointArgs.customParams
            val excludedProductList = VipSubNonmemberActivity.currentProductGroup.data
            // Uses the companion's current group, which is still set after this activity is gone.
            SubscribeTrackHelper.trackHalfWindowExit(customParams, excludedProductList)
        }

        VipSubToastManager.dismissAll(null)
    }

    override fun onPause() {
        super.onPause()

        adapter2?.onPause()
    }

    override fun onResume() {
        super.onResume()

        // finish() does not stop this method. adapter2 still resumes, and the next line then
        // returns.
        if (windowConfig == null) {
            finish()
        }

        adapter2?.onResume()

        val config = windowConfig ?: return
        com.bumptech.glide.b_2.b(this).d(this)
            .p(config.discountAnimation.discountList1)
            .K()

        com.bumptech.glide.b_2.b(this).d(this)
            .p(config.discountAnimation.discountList2)
            .K()

        com.bumptech.glide.b_2.b(this).d(this)
            .p(config.discountAnimation.discountList3)
            .K()

        // The popup key is entranceBizCode + countDownData.id. Both branches call markShown, so
        // the popup is handled once per key. A null or empty item list marks nothing.
        if (RedEnvelopeDialog.RedEnvelopeCache.shouldShow(
                this,
                countDownData.popupConfig,
                config.entranceBizCode + countDownData.id
            )
        ) {
            val items = countDownData.popupConfig.items
            if (!items.isNullOrEmpty()) {
                // Items without a type count as type 1
                val hasOtherThanType3 = items.any { (it.type ?: 1) != 3 }
                val hasOtherThanType2 = items.any { (it.type ?: 1) != 2 }
                val popupConfig = countDownData.popupConfig
                val filteredConfig = ProductListsData.PopupConfig.copyWithItems(
                    popupConfig,
                    items.filter { (it.type ?: 1) != 3 }
                )
                // If any item is not type 3, a dialog with the type-3 items removed is posted
                // after 750 ms. For example, types [3, null] give [null], and both flags are true.
                // If every item is type 3, only FallbackRunnable runs.
                if (hasOtherThanType3) {
                    RedEnvelopeDialog.RedEnvelopeCache.markShown(
                        this,
                        config.entranceBizCode + countDownData.id
                    )
                    val decorView = window.decorView
                    decorView.postDelayed(
                        RedEnvelopeShowTask(this, this, filteredConfig, config, hasOtherThanType2, decorView),
                        750L
                    )
                    return
                }
                RedEnvelopeDialog.RedEnvelopeCache.markShown(
                    this,
                    config.entranceBizCode + countDownData.id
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
     * With show true, the text shows a free-trial checkbox text or a promotion title, else blank,
     * and hides when blank. With show false it shows the order title, even if blank. The product
     * button is visible only when show is false.
     */
    fun updateAgreementViews(show: Boolean) {
        val bind = binding ?: return
        val root = bind.root ?: return
        val isHidden = !show

        val item = selectedProduct

        val headerTitle = OrderExtensions.getOrderTitle(item)

        val product = selectedProduct
        val priceHint = if (OrderExtensions.isFreeTrial(product)) {
            product.checkBox.text
        } else if (OrderExtensions.isPromotion(product)) {
            OrderExtensions.getOrderTitle(product)
        } else {
            ""
        }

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

            textView.animate().cancel()
            // Cleared when hidden so old text does not remain.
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
                // Resets maxLines and movementMethod so settings from a styled pass do not carry
                // over.
                textView.maxLines = 2
                textView.movementMethod = null
            }

            textView.visibility = if (isVisible) View.VISIBLE else View.GONE
            textView.alpha = if (isVisible) 1.0f else 0.0f
            textView.isEnabled = isVisible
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

        // The theme attribute wins, with a dimension resource as fallback. The margin stays 0 when
        // show is true or the button is absent.
        if (isHidden && button != null) {
            val context: Context = button.context
            val typedArray = context.obtainStyledAttributes(intArrayOf(2130971191))
            try {
                resolvedMargin = typedArray.getDimensionPixelSize(
                    0,
                    context.resources.getDimensionPixelSize(2131166233)
                )
            } finally {
                // Recycled in finally so the TypedArray is released even if the lookup throws.
                typedArray.recycle()
            }
        }

        viewUtils(resolvedMargin, button)
    }

    /**
     * Shows at most 6 rows and enables scrolling past that. getActionBarHeight() is the row
     * height. With 1500 available, a 100 gift row, no countdown, 3 items of 120, spacing 40 and
     * bottom 30: the list is 360 and the fallback is 1400-360-40-30=970. The remaining-slot height
     * is 3*120 plus top padding (say 50), so 410. The container gets max(410, 970)=970.
     */
    fun updateRecyclerHeight(itemCount: Int) {
        val activityBinding = binding ?: return
        val root = activityBinding.root

        val context: Context = root.context
        val actionBarSize = getActionBarHeight()

        val topPadding = SubDialogLayoutHelper.computeMinHeight(
            ResourceHelper.resolveDimension(context, 2130971077, 2131166228),
            root
        )

        val spacingHeight = ResourceHelper.resolveDimension(context, 2130971212, 2131166231)

        val rawHeight = availableHeight
            .minus(fixOverlapIssue(activityBinding.memberBuyGift))
            .minus(fixOverlapIssue(activityBinding.countdownLayout))

        val reflectedHeight = ResourceHelper.resolveDimension(context, 2130971211, 2131166230)

        val visibleItems = itemCount.coerceAtLeast(0)
        val sanitizedItemHeight = actionBarSize.coerceAtLeast(0)
        val totalScrollableCount = visibleItems.coerceAtMost(6)

        val computedListHeight = totalScrollableCount * sanitizedItemHeight
        val extraPadding = spacingHeight.coerceAtLeast(0)
        val bottomMargin = reflectedHeight.coerceAtLeast(0)
        val availableFallback = rawHeight.coerceAtLeast(0) - computedListHeight - extraPadding - bottomMargin

        val remainingSlots = 6 - totalScrollableCount
        val heightFromRemaining = (remainingSlots * sanitizedItemHeight + topPadding.coerceAtLeast(0))

        val finalHeight = maxOf(heightFromRemaining, availableFallback)
        val hasOverflow = visibleItems > 6

        SubDialogLayoutHelper.setupContainerHeight(finalHeight, root)

        val recyclerContainer = activityBinding.recyclerView
        recyclerContainer.layoutParams = recyclerContainer.layoutParams.apply {
            height = computedListHeight
        }
        // Clears top padding and keeps the other sides.
        recyclerContainer.setPadding(
            recyclerContainer.paddingLeft,
            0,
            recyclerContainer.paddingRight,
            recyclerContainer.paddingBottom
        )
        // Nested scrolling and overscroll are enabled only past 6 items.
        recyclerContainer.isNestedScrollingEnabled = hasOverflow
        recyclerContainer.overScrollMode = if (hasOverflow) View.OVER_SCROLL_IF_CONTENT_SCROLLS
        else View.OVER_SCROLL_NEVER
    }
}
