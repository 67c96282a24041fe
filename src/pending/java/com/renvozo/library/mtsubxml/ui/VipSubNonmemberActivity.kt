package com.renvozo.library.mtsubxml.ui

import android.os.CountDownTimer
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account2.MTAccountProvider as DefaultAccountProvider
import app.account2.SessionHolder
import binding.ActivityBinding2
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

class VipSubNonmemberActivity : BaseCompatActivity(), View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    /**
     * Companion state is shared by every instance and outlives each activity.
     */
    companion object {
        var cachedCategoryConfig: EntranceCategoryConfigListData? = null
        var tabPopupPairs: List<Pair<String, ProductListsData>>? = null
        var windowConfig: MTSubWindowConfigForServe? = null
        var purchaseListener: VipPurchaseListener? = null
        var categoryConfig = EntranceCategoryConfigListData(null)
        var entranceCode = ""
        var currentTabProductList = ProductListData(0)
        var retainPopupData = ProductListsData(null, 255)
        var firstTabProductList = ProductListData(0)
        var secondTabProductList = ProductListData(0)
        var thirdTabProductList = ProductListData(0)
        var exitPopupData = ProductListsData(null, 255)
        var countdownPopupData = ProductListsData(null, 255)
        var giftPopupData = ProductListsData(null, 255)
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

        fun setupTopSpacing(dialogContentView: View, setupMarginTop: Boolean) {
            val topMarginValue = if (setupMarginTop) {
                val context = dialogContentView.context
                // Reads one theme attribute and falls back to a dimension resource when the theme
                // does not set it.
                val attrs = context.obtainStyledAttributes(intArrayOf(2130971212))
                try {
                    attrs.getDimensionPixelSize(
                        0,
                        context.resources.getDimensionPixelSize(2131166231)
                    )
                } finally {
                    // Recycled in finally so the TypedArray is released even if the lookup throws.
                    attrs.recycle()
                }
            } else {
                0
            }
            setTopMargin(topMarginValue, dialogContentView.findViewById(R.id.mtsub_vip_loadingView))
            val errorTopMarginView = dialogContentView.findViewById<View>(R.id.mtsub_vip_fl_vip_sub_error_last_wrap)
            // Without the top margin, the error view is zeroed directly. Otherwise its margins are
            // handed to SubDialogLayoutHelper.
            if (!setupMarginTop) {
                setTopMargin(0, errorTopMarginView)
                return
            }
            SubDialogLayoutHelper.resetMargins(dialogContentView, errorTopMarginView)
        }

        // Cache key built from the login state and the configured entity ids.
        fun buildCacheKey(): String {
            // Without a window config the key is empty, so every such caller shares one key.
            val config = windowConfig ?: return ""
            // Installs a default provider so the session is non-null before isLogin is called.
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
            // Gives e.g. "uid:42|m1|m2" when logged in or "guest|m1|m2" otherwise.
            return "$uid|${config.meidouEntityId}|${config.meiyeEntityId}"
        }

        fun resolvePlanType(activity: VipSubNonmemberActivity): Int {
            // selectedTab is 1-based. An out-of-range tab gives null, so categoryType 0 and plan
            // 1.
            val selected = (categoryConfig.data ?: emptyList()).getOrNull(activity.selectedTab - 1)
            val categoryType = selected?.categoryType ?: 0
            // Only category types 2 and 3 map to plan 2; every other type maps to 1.
            return if (categoryType == 2 || categoryType == 3) 2 else 1
        }

        fun measureHeightWithMargins(view: View): Int {
            // A GONE view counts as 0, and non-margin params count as zero margins.
            if (view.visibility == View.GONE) return 0
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams
            return view.height + (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0)
        }

        // Prefers the declared layout height over the measured one when it is a fixed size.
        fun measureLayoutHeightWithMargins(view: View): Int {
            if (view.visibility == View.GONE) return 0
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams
            val height = params?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            // A height of 0 or below (MATCH_PARENT, WRAP_CONTENT) falls back to the measured
            // height. A fixed 120px with 8px top and bottom margins gives 136.
            return (if (height <= 0) view.height else height) + (params?.topMargin ?: 0) +
                    (params?.bottomMargin ?: 0)
        }

        fun findDefaultProduct(): ProductListData.ListData? {
            val config = windowConfig
            // Lookup order is the configured id (trimmed, blank ignored), then the first preferred
            // == 1, then the first product.
            val targetProductId = config?.defaultProductId?.trim()?.takeIf { it.isNotBlank() }
            val defaultProduct = targetProductId?.let { id ->
                currentTabProductList.data.firstOrNull { it.productId == id }
            } ?: currentTabProductList.data.firstOrNull { it.preferred == 1 }
            ?: currentTabProductList.data.firstOrNull()
            if (defaultProduct == null) return null
            // The combination product replaces the default only when one exists and
            // promotionSwitch is not 1.
            if (defaultProduct.combinationProduct == null || defaultProduct.promotionSwitch == 1) {
                return defaultProduct
            }
            return defaultProduct.combinationProduct ?: defaultProduct
        }

        /**
         * Returns -1 for an empty list and otherwise a valid index, using the same order as
         * findDefaultProduct.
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

        fun updateCountdown(
            millis: Long,
            dayUnitView: TextView,
            daysView: TextView,
            hoursView: TextView,
            minutesView: TextView,
            secondsView: TextView,
        ) {
            // Sub-second remainders are dropped. 90061000 ms is 90061 s, shown as 1 day 01:01:01.
            val totalSeconds = (millis / 1000).toInt()
            val days = totalSeconds / 86400
            val hours = totalSeconds % 86400 / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            // padStart only pads, so 100 or more days show three digits.
            daysView.text = days.toString().padStart(2, '0')
            hoursView.text = hours.toString().padStart(2, '0')
            minutesView.text = minutes.toString().padStart(2, '0')
            secondsView.text = seconds.toString().padStart(2, '0')

            // The day unit and value are hidden while under one day remains.
            if (days == 0) {
                dayUnitView.visibility = View.GONE
                daysView.visibility = View.GONE
            } else {
                dayUnitView.visibility = View.VISIBLE
                daysView.visibility = View.VISIBLE
            }
        }

        fun setTopMargin(value: Int, target: View?) {
            val layoutParams = target?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            // Skips reassigning unchanged params so no extra layout request is made.
            if (layoutParams.topMargin == value) return
            layoutParams.topMargin = value
            target.layoutParams = layoutParams
        }

        // Counts one second down and records the position once its time has run out.
        fun tickCountdown(activity: VipSubNonmemberActivity, itemPosition: Int, rawRemaining: Long): Long {
            // 1500 ticks to 500. 800 ticks to 0 and records the position, and the set ignores a
            // repeat.
            if (rawRemaining <= 0L) return 0L
            val current = rawRemaining - 1000
            if (current <= 0L) {
                activity.expiredPositions.add(itemPosition)
                return 0L
            }
            return current
        }
    }

    var countdownRemaining = 0L
    var availableHeight = 0
    var availableWidth = 0
    var itemsPerRow = 0
    var itemHeightDp = 0
    var expanded = false
    var bannerHeight = 0
    var tabPositions: IntArray? = null
    var selectedPosition = 0
    var layoutListener: NonmemberLayoutListener? = null
    var binding: ActivityBinding2? = null
    var countDownTimer: CountDownTimer? = null
    var productAdapter: NonmemberProductAdapter? = null
    var tabAdapter: NonmemberTabAdapter? = null
    var selectedStrokeLayout: GradientStrokeLayout? = null
    var loaded = false
    var countdownStarted = false
    var clickLocked = false
    var exchangeAllowed = false
    var isScrollerSet = false
    var initializedDimensions = false
    var closeType = 0
    var fromRetainPopup = false
    var showTime = 0L
    var lastTickTime = 0L
    val viewHolderTypes = SparseArray<Class<out BaseViewHolderHandler<*>>>()
    val dataList = ArrayList<BaseRecyclerViewData<*>>(8)
    var analyticsParams = ConcurrentHashMap<String, String>(16)
    val extraAnalyticsParams = ConcurrentHashMap<String, String>(16)
    val recyclerAdapter = BaseRecyclerViewAdapter()
    val productItemDecoration = ProductItemDecoration(
        DensityUtils.dipToPx(8.0f),
        DensityUtils.dipToPx(4.0f), DensityUtils.dipToPx(8.0f), 8,
        false
    )
    var selectedProduct = ProductListData.ListData(0)
    val exposureTracker = ExposureTracker()
    val balanceRequestSession = VipSubBalanceRequestSession()
    val refreshRunnable = NonmemberRefreshRunnable(this)
    /**
     * Keeps expiry order and ignores repeated positions.
     */
    val expiredPositions = LinkedHashSet<Int>()
    var selectedTab = 1

    fun updateBannerHeight(binding: ActivityBinding2) {
        val bannerView: View = binding.mtsubActivityTopBannerRv
        val widthPixels = bannerView.resources.displayMetrics.widthPixels
        // Expanded mode sets only the width. The height and bannerHeight keep their previous
        // values.
        if (expanded) {
            bannerView.layoutParams.width = widthPixels
            return
        }
        // Declared heights of the surrounding blocks plus a 20dp allowance.
        val occupiedHeight = measureLayoutHeightWithMargins(binding.mtsubActivityNonmerberRv) +
                measureLayoutHeightWithMargins(binding.mtsubVipLlVipSubMemberBuyGift) +
                measureLayoutHeightWithMargins(binding.mtsubActivityNonmerberCountdownLl) +
                measureLayoutHeightWithMargins(binding.mtsubVipFlVipSubProductSubmitWrap) +
                measureLayoutHeightWithMargins(binding.mtsubVipTvVipProtocolAgreement) +
                measureLayoutHeightWithMargins(binding.flexBoxLayout) +
                DensityUtils.dpToPx(20)
        // The banner is never shorter than the screen width, and a negative remainder clamps to 0.
        // With width 1080, screen 2340 and occupied 900, the height is max(1080, 1440) = 1440.
        val maxHeight = maxOf(
            widthPixels,
            (ScreenUtils.getScreenHeight(bannerView.context) - occupiedHeight).coerceAtLeast(0)
        )
        bannerHeight = maxHeight
        val layoutParams = bannerView.layoutParams
        // Returns early when the size is unchanged, to avoid another layout pass.
        if (layoutParams.width == widthPixels && layoutParams.height == maxHeight) return
        layoutParams.width = widthPixels
        layoutParams.height = maxHeight
        bannerView.layoutParams = layoutParams
    }

    fun trackProductExposure(tab: Int, position: Int) {
        // tab is 1-based. Without a list for that tab, the current tab's size is used.
        val productCount = tabProductLists.getOrNull(tab - 1)?.data?.size
            ?: currentTabProductList.data.size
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
                // Landscape keeps 4dp of bottom spacing, portrait 20dp.
                val bottomSpacing = DensityUtils.dpToPx(if (ScreenUtils.isLandscape(this)) 4 else 20)
                // Uses measured heights, which are 0 until the views have been laid out.
                val occupiedHeight = measureHeightWithMargins(currentBinding.mtsubVipLlVipSubMemberBuyGift) +
                        measureHeightWithMargins(currentBinding.mtsubActivityNonmerberCountdownLl) +
                        measureHeightWithMargins(currentBinding.mtsubVipFlVipSubProductSubmitWrap) +
                        measureHeightWithMargins(currentBinding.mtsubVipTvVipProtocolAgreement) +
                        measureHeightWithMargins(currentBinding.flexBoxLayout)
                // The square banner width is subtracted too, and the result never goes below 0.
                return (screenHeight - widthPixels - (occupiedHeight + bottomSpacing)).coerceAtLeast(0)
            }
        }
        return 0
    }

    fun computeMaxBulletHeight(productList: ProductListData): Int {
        var maxHeight = 0
        for (product in productList.data) {
            // The combination product is included so the row fits the taller bullet of either.
            val products = mutableListOf(product)
            val combination = product.combinationProduct
            if (combination != null) {
                products.add(combination)
            }
            for (item in products) {
                val text = item.bulletInfo?.text ?: ""
                maxHeight = maxOf(maxHeight, measureBulletItemHeight(text))
            }
        }
        return maxHeight
    }

    fun computeListHeight(productList: ProductListData): Int {
        if (productList.data.isEmpty()) return 0
        val hasCombination = productList.data.any { it.combinationProduct != null }
        val size = productList.data.size
        // Fixed dp buckets. Two plain products give 192dp plus the bullet height. Four or more
        // give 319dp whether or not a combination exists.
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

    fun removeLayoutListener() {
        val listener = layoutListener
        // The field is cleared first, so a second call does nothing. The pending refresh is
        // removed along with the listener, and only when a binding exists.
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

    fun onPopupItemClick(item: ProductListsData.Item, product: ProductListData.ListData?) {
        val firstProduct = item.productList.firstOrNull()
        // Without a product no popup is shown. The screen still closes when closeType is 1.
        if (firstProduct == null) {
            if (closeType == 1) {
                finish()
                overridePendingTransition(0, 2130772026)
            }
            return
        }
        // Marks the product as coming from the retain popup before it can be purchased.
        firstProduct.retainFlag = 1
        // windowConfig must be set by now, or this throws.
        val config = windowConfig!!
        val callback = object : RetainPopupManager.Callback {
            override fun onClose() {
                if (closeType == 1) {
                    finish()
                    overridePendingTransition(0, 2130772026)
                }
            }

            override fun onShow() {}

            override fun onCancel() {
                if (closeType == 1) {
                    finish()
                    overridePendingTransition(0, 2130772026)
                }
            }

            override fun onConfirm() {
                // Set before startPurchase so the purchase runs with the flag already on.
                fromRetainPopup = true
                startPurchase(firstProduct)
            }
        }
        RetainPopupManager.show(product, item, this, config, callback)
    }
}
