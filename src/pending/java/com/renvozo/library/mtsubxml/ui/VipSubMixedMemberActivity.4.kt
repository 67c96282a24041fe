package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListData
import billing.model.ProductListsData
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.IVipWindowCallback
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import com.renvozo.mtsubxml.R
import appcontext.AppContextHolder
import databinding.ActivityBinding
import extensions.getFirstItemOrNull
import app.pricing.ExposureTracker
import helper.ScrollToPositionRunnable
import app.pricing.SubscribeTrackHelper
import app.pricing.ViewUtils
import app.vip.ui.SelectablePlanItem
import app.vip.ui.ThemeColorApplier
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseRecyclerViewData
import app.analytics.Logger2
import statistics.StatisticsHelper
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class VipSubMixedMemberActivity : BaseCompatActivity(), View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {
    companion object {

        /**
         * Companion fields are static and shared by every instance of this activity, and their
         * values outlive any single instance.
         */
        @JvmField
        var windowConfig: MTSubWindowConfigForServe? = null

        @JvmField
        var defaultPointArgs: EntranceCategoryConfigListData = EntranceCategoryConfigListData(null)

        /**
         * 进入此页面时tab的code
         */
        @JvmField
        var tabCode = ""

        /**
         * 产品列表
         */
        @JvmField
        var mainProductList: ProductListData = ProductListData()

        @JvmField
        var productListsData: ProductListsData = ProductListsData()

        @JvmField
        var firstTabData: ProductListData = ProductListData()

        @JvmField
        var secondProductList: ProductListData = ProductListData()

        @JvmField
        var thirdProductList: ProductListData = ProductListData()

    }

    var binding: ActivityBinding? = null
    var balanceSession: ScrollShadowController? = null
    var strokeLayout: GradientStrokeLayout? = null
    var initialized = false
    val eventTracker = ExposureTracker()
    var isGiftHidden = false
    var expanded = false
    var bannerHeightOffset = 0
    var viewLocation: IntArray? = null
    var controller: MixedMemberController? = null
    var pendingRefresh = false
    var lastClickTime = 0L
    var lastClickTime2 = 0L
    var bannerGap: Int = 8
    var bannerPaddingTop = 0
    var extraParams = ConcurrentHashMap<String, String>(16)
    val adapter2 = BaseRecyclerViewAdapter()
    var selectedProduct: ProductListData.ListData = ProductListData.ListData()
    val productIndexMap = ConcurrentHashMap<String, Int>()
    var columnCount = 1

    fun onProductClick(product: ProductListData.ListData) {
        val config = windowConfig
        if (config != null) {
            val callback: IVipWindowCallback? = config.vipWindowCallback
            callback?.onPurchaseClick(product)
            val firstItemOrNull = product.getFirstItemOrNull()
            val currentPromotionType = firstItemOrNull?.promotionType ?: -1
            if (currentPromotionType != -1) {
                // customParams belongs to the shared config and is changed in place, so the
                // promotion type and tab code carry into later reports. A promotion type of -1
                // means there is no first item or no type, and nothing is written for it.
                config.pointArgs.customParams["subscription_promotion_type"] =
                    currentPromotionType.toString()
            }
            config.pointArgs.customParams["tab_code"] =
                tabCode
            SubscribeTrackHelper.reportPurchaseClick(
                config.pointArgs.customParams,
                config.pointArgs,
                product,
                mainProductList.data
            )
            // Runs after the click report. Nothing happens at all when windowConfig is null.
            PayGate.request(
                config.vipWindowCallback,
                product,
                config.pointArgs.transferData,
                SubscribeRequestLauncher(product, config, this)
            )
        }
    }

    /**
     * what 1 is a card tap, 2 turns the gift switch on and selects the product itself, and 3 turns
     * it off and selects its combination product.
     */
    override fun onEvent(what: Int, position: Int, data: BaseRecyclerViewData, view: Any?) {
        val productData = data.data
        when (what) {
            1 -> {
                if (productData is ProductListData.ListData) {
                    val kind = getPreviousPopupKind(this)
                    // For popup kind 2 the selection lives in static fields on SelectablePlanItem,
                    // and the whole list is redrawn. This path returns before the click report and
                    // the scroll.
                    if (kind == 2) {
                        eventTracker.updateSelection(columnCount, position, mainProductList.data.size)
                        val itemHeight = calculateItemHeight()
                        SelectablePlanItem.lastSelectedPosition = position
                        SelectablePlanItem.cachedItemHeight = itemHeight
                        selectedProduct = productData
                        adapter2.notifyDataSetChanged()
                        bindProductDetail(productData)
                        return
                    }

                    selectedProduct = productData
                    if (view is GradientStrokeLayout) {
                        // The previous card is reset to its unselected look before strokeLayout is
                        // reassigned. Moving the assignment up would restyle the newly tapped card
                        // instead.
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
                                    if (it.findViewById<SwitchCompat>(R.id.switchGift).isChecked) {
                                        it.setBackgroundResource(
                                            R.drawable.bg_gradient_gift
                                        )
                                    } else {
                                        it.setBackgroundResource(
                                            R.drawable.bg_gradient_gift_unselected
                                        )
                                    }
                                }
                            // An unchecked gift switch means the plan without the gift, so the
                            // combination product replaces the tapped product when one exists.
                            val flGift = view.findViewById<GradientStrokeLayout>(R.id.flGift)
                            if (flGift != null && !flGift.findViewById<SwitchCompat>(R.id.switchGift).isChecked) {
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
                                if (it.findViewById<SwitchCompat>(R.id.switchGift).isChecked) {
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
                            if (flGift != null && !flGift.findViewById<SwitchCompat>(R.id.switchGift).isChecked) {
                                val nextProduct = productData.combinationProduct
                                if (nextProduct != null) {
                                    selectedProduct = nextProduct
                                }
                            }
                        }
                        reportProductClick(selectedProduct, position)
                        bindProductDetail(selectedProduct)
                        binding?.let { boundBinding ->
                            val recyclerView = boundBinding.productRecyclerView
                            // Position -1 skips the scroll. Posting the runnable lets it run after
                            // the list has laid out the new state.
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
                    trackSwitchChange(productData, true)
                    selectedProduct = productData
                    reportProductClick(productData, position)
                    bindProductDetail(productData)
                }
            }

            3 -> {
                if (productData is ProductListData.ListData) {
                    trackSwitchChange(productData, false)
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

    fun trackSwitchChange(product: ProductListData.ListData, isOn: Boolean) {
        val firstItemOrNull = product.getFirstItemOrNull()
        val currentPromotionType = firstItemOrNull?.promotionType ?: -1
        val config = windowConfig
        if (config != null) {
            // Works on a copy, so change_value and tab_code do not leak into the shared
            // customParams.
            val params = HashMap(config.pointArgs.customParams)
            params["change_value"] = if (isOn) "on" else "off"
            params["tab_code"] = tabCode
            StatisticsHelper.report(
                "vip_promotion_switch_change",
                productId = product.productId,
                promotionType = currentPromotionType,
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
        // listOfNotNull drops views that are absent from this layout. With no binding the list is
        // empty.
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

    /**
     * Guarded by initialized so onVipWindowClose fires at most once per instance, even if finish
     * is called again while the window is already closing.
     */
    override fun finish() {
        if (!initialized) {
            initialized = true
            windowConfig?.vipWindowCallback?.onVipWindowClose()
        }
        super.finish()
    }

    /**
     * visible == 0 is View.VISIBLE. The bottom container is shown only together with the content,
     * and the list height is recomputed afterwards.
     */
    fun updateContentVisibility(visible: Int) {
        val showLoading = visible == 0
        binding?.contentLayout?.setVisibility(visible)
        binding?.bottomContainer?.setVisibility(if (showLoading) View.VISIBLE else View.GONE)
        updateProductListHeight()
    }

    fun refreshContent() {
        val uiBinding = binding
        // Nothing is refreshed when the view is gone or isGiftHidden is set. The posted task runs
        // after applyBindingState, on the next UI loop pass.
        if (uiBinding == null || isGiftHidden) {
            return
        }
        applyBindingState(uiBinding)
        uiBinding.root.post(androidx.compose.ui.platform.C_2(1, this, uiBinding))
    }

    /**
     * 调整商品列表高度
     */
    fun updateProductListHeight() {
        var totalHeight: Int
        val uiBinding = binding ?: return
        val recyclerView = uiBinding.productRecyclerView
        if (this.isGiftHidden) {
            return
        }

        val previousCode = getPreviousPopupCode(this)
        // For previous popup codes 2 and 3 the height comes from the item count alone, and bottom
        // notes are not measured.
        if (previousCode == 2 || previousCode == 3) {
            val rootScrollView = uiBinding.root
            if (rootScrollView != null) {
                updateRecyclerHeight(mainProductList.data.size)
                applyTopInset(rootScrollView, true)
            }

            // The scroll shadow is enabled only for more than 6 products.
            val shouldShowGradient = mainProductList.data.size > 6
            val session = balanceSession
            if (session != null) {
                session.enabled = shouldShowGradient
                session.refresh()
                val view = session.view
                val runnable = session.updateRunnable
                // Removing the pending runnable first keeps repeated calls from queueing the same
                // update more than once.
                view.removeCallbacks(runnable)
                view.post(runnable)
            }
        } else {
            val rootScrollView = uiBinding.root
            rootScrollView?.let {
                applyTopInset(it, false)
            }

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

                // Fixed card height by item count and whether any item has a combination product.
                // Example: 3 items with a combination give 276 + 8 + 14 = 298 dp, and 3 items
                // without one give 248 dp. Lists of 4 or more use 319 dp.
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

                // A product's combination product is checked as well, because either one can be
                // the product shown in the card.
                for (product in products) {
                    val check = mutableListOf<ProductListData.ListData>(product)
                    val combinationProduct = product.combinationProduct
                    if (combinationProduct != null) {
                        check.add(combinationProduct)
                    }

                    for (current in check) {
                        val bottomExplain = current.bottomExplain
                        val content = bottomExplain?.explain ?: ""

                        val textHeight = if (content.isBlank()) {
                            0
                        } else {
                            // Width of a bottom note: screen width minus 32 dp and 48 dp, never
                            // below 1 so the measure spec stays valid. Example: 1080 px at density
                            // 3 gives 1080 - 96 - 144 = 840 px.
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

                            // Exact width with unspecified height makes the text wrap at the real
                            // width, so measuredHeight counts every wrapped line of the bullet
                            // row.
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
                            // Each note adds 8 dp of spacing on top of its measured height. Blank
                            // notes add nothing.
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

            // The list is sized to the tallest of the non-empty product lists, so one height fits
            // whichever list is shown. If every list is empty this is 0 and the layout params stay
            // unchanged, but the runnable below is still posted with 0.
            totalHeight = heights.maxOrNull() ?: 0

            if (totalHeight > 0) {
                val params = recyclerView.layoutParams as? LinearLayoutCompat.LayoutParams
                if (params != null) {
                    // Adds 4 dp to the computed height. When calculateBannerSpace returns a
                    // positive value, that value caps the height.
                    val updatedHeight = totalHeight + DensityUtils.dp2px(4)
                    val bannerAvailable = calculateBannerSpace()
                    params.height = when {
                        bannerAvailable > 0 -> minOf(updatedHeight, bannerAvailable)
                        else -> updatedHeight
                    }
                    val shouldHideBottomLine =
                        binding?.bottomLineView?.visibility == View.GONE
                    // A 12 dp bottom margin only when the bottom line is gone. Otherwise the
                    // margin is reset to 0.
                    params.bottomMargin = when {
                        shouldHideBottomLine -> DensityUtils.dp2px(12)
                        else -> 0
                    }
                    recyclerView.layoutParams = params
                }
            }

            recyclerView.post(LayoutHeightUpdateRunnable(this, recyclerView, totalHeight))
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK. Other results leave the views as they are.
        if (-1 == resultCode) {
            val uiBinding = this.binding
            val container = uiBinding?.accountText
            if (container != null) {
                ViewUtils.refreshView(container)
            }
            // Balance and title are refreshed only when AppContextHolder.isEnabled.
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
        // Back is routed through onFinishRequested rather than the default back handling.
        this@VipSubMixedMemberActivity.onFinishRequested()
    }
}
