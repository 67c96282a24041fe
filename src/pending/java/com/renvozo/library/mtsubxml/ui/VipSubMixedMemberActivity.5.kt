package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import android.util.SparseArray
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.view.isVisible
import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListData
import billing.model.ProductListsData
import billing.model.VirtualCurrencyBalanceReqData
import app.analytics.SubStatistics
import app.pricing.ClickGuard
import app.pricing.ConfigHelper
import app.pricing.ResourceHelper
import app.pricing.SubscribeTrackHelper
import app.pricing.VipSubToastManager
import app.subscription2.OrderExtensions
import com.bumptech.glide.Glide
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.RedEnvelopeDialog
import databinding.ActivityVipSubMixedMemberBinding
import java.util.concurrent.ConcurrentHashMap
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseViewHolderHandler
import ui.button.ButtonTask

class VipSubMixedMemberActivity : BaseCompatActivity(),
    View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    companion object {
        @JvmStatic
        var windowConfig: MTSubWindowConfigForServe? = null

        @JvmStatic
        var apiCallback: VipPurchaseListener? = null

        @JvmStatic
        var defaultPointArgs = EntranceCategoryConfigListData(null)

        @JvmStatic
        var mainProductList = ProductListData(0)

        @JvmStatic
        var countdownInfo = ProductListsData(null, 255)

        @JvmStatic
        var productGroups: MutableList<ProductListData> = ArrayList()

        @JvmStatic
        var currentCards: MutableList<VipSubBanner> = ArrayList()

        /**
         * Only the first cards.size groups are searched, so a match is always an index into cards.
         * Returns -1 when the default product id is blank or no group in that range contains it;
         * groups with null data never match.
         */
        @JvmStatic
        fun indexOfDefaultProduct(config: MTSubWindowConfigForServe, cards: List<VipSubBanner>): Int {
            // Trimmed first so an id made only of whitespace counts as unset.
            val defaultProductId = config.defaultProductId.trim()
            if (defaultProductId.isBlank()) {
                return -1
            }
            return productGroups.take(cards.size).indexOfFirst { group ->
                val groupData = group.data
                groupData?.any { it.productId == defaultProductId } == true
            }
        }
    }

    private val fragmentClasses = SparseArray<Class<out BaseViewHolderHandler<*>>>()
    private var extraParams: ConcurrentHashMap<String, String> = ConcurrentHashMap(16)
    private val fieldCodeMap = ConcurrentHashMap<String, String>(16)
    private var binding: ActivityVipSubMixedMemberBinding? = null
    private val adapter = BaseRecyclerViewAdapter()
    private var adapter2: VipSubBannerController? = null
    private var bannerWidth = 0
    private var bannerHeight = 0
    private var expanded = false
    private var bannerPaddingTop = 0
    private var layoutListener: LayoutStabilityListener? = null
    private var balanceSession: ScrollShadowController? = null
    private var adapter3: VipSubBannerController? = null
    private val itemDecoration = VipProductItemDecoration(
        DensityUtils.dpToPx(8f),
        DensityUtils.dpToPx(4f),
        DensityUtils.dpToPx(8f),
        8,
        false
    )
    private var isCountdownRunning = false
    private var selectedProduct = ProductListData.ListData(0)
    private var contentView: View? = null
    private val balanceRequestSession = VipSubBalanceRequestSession()
    private var bannerGap = 8
    private val apiCache = ConcurrentHashMap<String, VipSubApiHelper.VipSubBannerResult>()
    private val productIndexMap = ConcurrentHashMap<String, Int>()
    private val bannerRunnable = ButtonTask(this, 2)
    private var columnCount = 1
    private var entranceCode = ""
    private var initialized = false

    override fun onClick(v: View?) {
        if (ClickGuard.isAllowed()) {
            return
        }
        
        val viewId = v?.id
        when {
            viewId == R.id.mtsub_vip_sub_iv_back -> onFinishRequested()
            viewId == R.id.mtsub_vip_tv_btn_already_open -> {
                isCountdownRunning = false
                onProductClick(selectedProduct)
            }
            viewId == R.id.mtsub_vip_iv_red_envelope -> {
                windowConfig?.let { config ->
                    VipSubApiHelper.onHalfWindowResume(this, config, TokenCallback(config, this))
                }
            }
            viewId == R.id.small_packets_image -> {
                windowConfig?.let { config ->
                    SubStatistics.trackEventWithParams(
                        "vip_halfwindow_exchange_click",
                        customParams = config.pointArgs.customParams
                    )
                }
                windowConfig?.let { config ->
                    VipSubRedeemCodeActivity.start(this, config, config.vipWindowCallback)
                }
            }
        }
    }

    /**
     * Window features must be requested before super.onCreate installs the content, or the request
     * throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()
        // Lets the window draw past the screen and system bar bounds; this screen reports no
        // insets to apply (shouldApplyInsets returns false).
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(savedInstanceState)
        windowConfig?.let { config ->
            setTheme(config.themePathInt)
            initContentView()
            val callback = config.vipWindowCallback
            callback?.let { flowListener ->
                flowListener.onActivityCreate()
            }
            reportPointArgs()
        }
    }

    /**
     * Balance and layout listeners are detached before super.onDestroy; the banner controllers are
     * released after it.
     */
    override fun onDestroy() {
        balanceSession?.detach()
        balanceSession = null
        removeBannerLayoutListener()
        balanceRequestSession.destroy()
        super.onDestroy()
        adapter2?.release()
        adapter3?.release()
        apiCallback?.onRefresh()
        windowConfig?.let { config ->
            config.vipWindowCallback?.onActivityDestroy()
            SubStatistics.trackEventWithParams(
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

    override fun onPause() {
        super.onPause()
        adapter2?.onPause()
        adapter3?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The window config is only held in a static field; when it is absent the screen has
        // nothing to render and closes.
        if (windowConfig == null) {
            finish()
        }
        adapter2?.onResume()
        adapter3?.onResume()
        windowConfig?.let { config ->
            Glide.with(this).load(config.discountAnimation.discountList1).preload()
            Glide.with(this).load(config.discountAnimation.discountList2).preload()
            Glide.with(this).load(config.discountAnimation.discountList3).preload()
            if (RedEnvelopeDialog.shouldShow(this, countdownInfo.redEnvelopePromotion,
                    config.entranceBizCode + countdownInfo.hitUserLayerCode)) {
                countdownInfo.redEnvelopePromotion.redEnvelopePromotionList?.let { promotions ->
                    if (promotions.isNotEmpty()) {
                        // hasFree is true when any entry is not type 3, and hasPaid when any entry
                        // is not type 2. When every entry is type 3, the dialog without a list is
                        // shown instead.
                        val hasFree = promotions.any { it.promoteAnimationType != 3 }
                        val hasPaid = promotions.any { it.promoteAnimationType != 2 }
                        // Entries of animation type 3 are left out of the dialog list.
                        val filtered = countdownInfo.redEnvelopePromotion.copy(
                            redEnvelopePromotionList = promotions.filter { it.promoteAnimationType != 3 }
                        )
                        if (hasFree) {
                            // The shown mark is written before the delayed post, so a second
                            // resume inside the 750 ms does not schedule another dialog. The key
                            // is entranceBizCode followed by hitUserLayerCode.
                            RedEnvelopeDialog.recordShown(this,
                                config.entranceBizCode + countdownInfo.hitUserLayerCode)
                            window.decorView.postDelayed({
                                showRedEnvelopeDialog(filtered, config, hasPaid)
                            }, 750L)
                        } else {
                            RedEnvelopeDialog.recordShown(this,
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

    /**
     * useMinimal replaces the order title with the agreement text. For a free trial that is the
     * checkbox text, for a promotion it is the order title, and otherwise it is empty, which hides
     * the label.
     */
    private fun updateAgreementView(useMinimal: Boolean) {
        val vb = binding ?: return
        val isMinimal = !useMinimal
        var title = OrderExtensions.getOrderTitle(selectedProduct)
        val agreementText = if (OrderExtensions.isFreeTrial(selectedProduct)) {
            selectedProduct.checkBox.agreementText
        } else if (!OrderExtensions.isPromotion(selectedProduct)) {
            ""
        } else {
            OrderExtensions.getOrderTitle(selectedProduct)
        }
        if (useMinimal) {
            title = agreementText
        }
        val shouldShowText = !(useMinimal && title.isBlank())
        
        vb.apply {
            val root = this.root
            val flexBoxLayout = this.flexBoxLayout
            MixedMemberLayoutHelper.applyAgreementBottomMargin(root, mtsubVipTvVipProtocolAgreement, useMinimal)
            // Running fades are cancelled first so they cannot overwrite the alpha set below.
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
            // Hidden views are also disabled, made fully transparent and removed from
            // accessibility, so nothing invisible can be tapped or announced.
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
            val topMargin = if (useMinimal) 0 else {
                // Falls back to the item bottom padding dimension when the theme does not define
                // the attribute; the typed array is recycled even if the lookup throws.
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

    /**
     * Example with item height 100, min height 200, 1000 of banner space left and bottom paddings
     * of 20 and 30. With 4 products the list is 400 and the container is max(2*100+200,
     * 1000-400-50) = 550. With 8 products the list is 600, the container is max(200, 350) = 350,
     * and the list scrolls.
     */
    private fun updateRecyclerHeight(productCount: Int) {
        val vb = binding ?: return
        val root = vb.root
        val context = root.context
        val originalItemHeight = getItemHeight()
        val minHeight = MixedMemberLayoutHelper.computeMinHeight(
            ResourceHelper.getDimensionAttr(context, R.attr.vipSubMixedContainerMinHeight, R.dimen.mtsub_vip_sub_mixed_container_min_height),
            root
        )
        val recyclerBottomPadding = ResourceHelper.getDimensionAttr(context, R.attr.vipSubMixedRecyclerBottomPadding, R.dimen.mtsub_vip_sub_mixed_recycler_bottom_padding)
        // bannerPaddingTop is captured by applyExpandedState; the gift row and the countdown row
        // are subtracted from it.
        val remainingBannerHeight = bannerPaddingTop - measureViewHeightWithMargins(vb.mtsubVipLlVipSubMemberBuyGift) - measureViewHeightWithMargins(vb.mtsubActivityNonmerberCountdownLl)
        val productListBottomPadding = ResourceHelper.getDimensionAttr(context, R.attr.vipSubMixedProductListBottomPadding, R.dimen.mtsub_vip_sub_mixed_btn_bottom_line_margin_top)
        // Negative inputs are clamped to zero so they cannot shrink the computed heights.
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
        productRecyclerView.setPadding(productRecyclerView.paddingLeft, 0, productRecyclerView.paddingRight, productRecyclerView.paddingBottom)
        productRecyclerView.isNestedScrollingEnabled = needsScroll
        productRecyclerView.overScrollMode = if (needsScroll) View.OVER_SCROLL_IF_CONTENT_SCROLLS else View.OVER_SCROLL_NEVER
    }

    private fun applyExpandedState(useExpanded: Boolean) {
        val vb = binding ?: return
        expanded = useExpanded
        val root = vb.root
        val mtsubVipLlVipProtocolLayout = root.findViewById<View>(R.id.mtsub_vip_ll_vip_protocol_layout)
        val app = vb.headerView
        val view = vb.topSpacer
        // The header height and spacer top must be read before the header is hidden below, because
        // a hidden header measures 0. The layout height is used when the header has not been laid
        // out yet.
        if (useExpanded && app.isVisible) {
            bannerWidth = app.height.takeIf { it > 0 } ?: app.layoutParams.height
            bannerPaddingTop = view.top
        }
        // Collapsing restores the header height that was saved when expanding.
        if (!useExpanded && bannerWidth > 0) {
            app.layoutParams = app.layoutParams.apply { height = bannerWidth }
        }
        mtsubVipLlVipProtocolLayout?.isVisible = useExpanded
        app.isVisible = !useExpanded
        vb.indicator.visibility = if (!useExpanded) {
            // INVISIBLE keeps the indicator's space with a single card, so the layout does not
            // shift.
            if (currentCards.size > 1) View.VISIBLE else View.INVISIBLE
        } else {
            View.GONE
        }
        itemDecoration.apply {
            // Decorations are only invalidated when the mode actually changes, which avoids a
            // relayout on repeated calls.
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
                // If the theme lacks the attribute, data stays 0, which is a transparent colour.
                val resolveAttr = TypedValue().run {
                    themeContext.theme.resolveAttribute(R.attr.vipSubMixedRootBgColor, this, true)
                    data
                }
                root.setBackgroundColor(resolveAttr)
                root.findViewById<View>(R.id.mtsub_vip_cl_container)?.setBackgroundColor(resolveAttr)
                // This must run after bannerPaddingTop was captured above, because the height is
                // derived from it.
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
                root.findViewById<View>(R.id.mtsub_vip_iv_close)?.setOnClickListener { onFinishRequested() }
                windowConfig?.let { config ->
                    val cacheKey = buildUserKey()
                    // The session decides per user key whether to send a request, so repeated
                    // expands do not stack balance requests.
                    if (balanceRequestSession.beginRequest(cacheKey) == VipSubBalanceRequestSession.Decision.REQUEST) {
                        MTSub.getVirtualCurrencyBalance(
                            config.appId,
                            VirtualCurrencyBalanceCallback(this, cacheKey),
                            config.pointArgs.traceId,
                            VirtualCurrencyBalanceReqData(config.meidouEntityId, config.meiyeEntityId)
                        )
                    }
                }
            }
    }
}
