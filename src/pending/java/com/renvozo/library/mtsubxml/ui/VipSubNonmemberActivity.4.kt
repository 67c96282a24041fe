package com.renvozo.library.mtsubxml.ui

import android.os.CountDownTimer
import android.util.SparseArray
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListData
import billing.model.ProductListsData
import billing.model.VirtualCurrencyBalanceReqData
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import databinding.ActivityNonmemberSubscribeBinding
import app.pricing.ConfigHelper
import app.pricing.ExposureTracker
import pricing.ScrollToPositionTask
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseViewHolderHandler
import app.vip.ui.SelectablePlanItem
import app.vip.ui.VipPageItem
import java.util.concurrent.ConcurrentHashMap

/**
 * 非会员订阅页面 Activity
 * 支持多场景TAB切换、动态主题、商品列表展示等功能
 */
class VipSubNonmemberActivity : BaseCompatActivity(), View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    var binding: ActivityNonmemberSubscribeBinding? = null

    var adapter2: VipSubBannerController? = null
    var countDownTimer: CountDownTimer? = null

    var strokeLayout: GradientStrokeLayout? = null

    var exitHandled = false
    var loaded = false
    /** 第 1 个 tab 已被展示过 */
    var countdownStarted = false

    /** 第 2 个 tab 已被展示过 */
    var clickLocked = false

    /** 第 3 个 tab 已被展示过 */
    var exchangeAllowed = false

    val holderClasses = SparseArray<Class<out BaseViewHolderHandler<*>>>()

    val items = ArrayList<BaseRecyclerViewData<*>>(8)

    // ---------- 动画相关 ----------
    var expanded = false          // 当前 tab 是否为展开布局（categoryType 为 2 或 3）
    var isClickedClose = false
    var animationValues: IntArray? = null
    var animationIndex = 0
    var layoutListener: NonmemberLayoutListener? = null

    // ---------- 各 tab 的倒计时续接值（为 0 时使用 sdkCountdown） ----------
    var lastTickTime = 0L
    var elapsedTime = 0L
    var countdownMillis = 0L

    // ---------- 布局相关 ----------
    var expandedBottomMargin = 0
    var availableHeight = 0    // contentView.getTop() 的值
    var bannerHeight = 0

    // ---------- 数据缓存 ----------
    var cacheMap = ConcurrentHashMap<String, String>(16)
    val cachedParams = ConcurrentHashMap<String, String>(16)

    // ---------- 适配器 ----------
    val adapter3 = BaseRecyclerViewAdapter()
    val itemDecoration = VipProductItemDecoration(
        DensityUtils.dpToPx(8F),
        DensityUtils.dpToPx(4F),
        DensityUtils.dpToPx(8F),
        8,
        false
    )

    // ---------- 选中商品 ----------
    var selectedProduct = ProductListData.ListData()

    // ---------- Banner 曝光追踪 ----------
    val exposureTracker = ExposureTracker()

    // ---------- 官方币余额请求会话 ----------
    val balanceSession = VipSubBalanceRequestSession()

    val adapter = NonmemberAnimationRunnable(this)

    /**
     * Holds one-based tab numbers, compared against selectedTab.
     */
    val expiredPositions = LinkedHashSet<Int>()

    var selectedTab = 1

    fun selectTab(position: Int, isCompressBanner: Boolean) {
        val tabList = tabInfo.data ?: emptyList<EntranceCategoryConfigListData.DataList>()
        // An out-of-range position returns before anything changes, including selectedTab.
        val entry = tabList.getOrNull(position) ?: return
        // 展开/收起布局发生切换时需要重新播放入场动画
        val needAnimate = if (isCompressBanner && this.selectedTab > 0) {
            // The old expanded value is read here on purpose: expanded is only updated for the new
            // tab further down, so this compares the previous tab's layout with the new tab's
            // categoryType.
            expanded != (entry.categoryType == 2 || entry.categoryType == 3)
        } else {
            false
        }
        // selectedTab is one-based (position 0 becomes 1). The when blocks, expiredPositions and
        // getOrNull(extend - 1) all rely on this.
        this.selectedTab = position + 1
        val config = windowConfig
        if (config != null) {
            SceneConfigHelper.applySceneConfig(config, entry)
            adapter3.setMode(config.themePathInt)
            binding?.apply {
                tabBar.themeContext = ContextThemeWrapper(this@VipSubNonmemberActivity, config.themePathInt)
                // Re-selects the tab bar's current index after themeContext is replaced. This is
                // skipped when the index is negative or past the last tab.
                val tabCount = tabBar.tabs.size
                val currentIndex = tabBar.selectedIndex
                if (currentIndex >= 0 && currentIndex < tabCount) {
                    tabBar.selectTab(currentIndex, false)
                }
            }
            val themeContext = ContextThemeWrapper(this, config.themePathInt)
            SubscribeThemeHelper.applyThemeDynamic(
                window = binding?.root,
                themeContext = themeContext,
                selectedTab = selectedTab,
                config = windowConfig
            )
            // 系统底部导航栏颜色跟随主题属性
            window.navigationBarColor = TypedValue().apply {
                themeContext.theme.resolveAttribute(2130969827, this, true)
            }.data
        }

        // 无论 config 是否存在，都应用 TAB 选中态样式
        binding?.tabBar?.selectTab(position, false)

        // A tab with no product group stops here. The theme and the tab bar are already updated,
        // but the list, banners and countdown stay as they were for the previous tab.
        val productData = productGroups.getOrNull(position) ?: return
        // A missing countdown entry falls back to an empty ProductListsData.
        val tabCountdown = countdowns.getOrNull(position) ?: ProductListsData()
        currentProductGroup = productData
        countDownData = tabCountdown
        bannerItems = bannerLists.getOrNull(position).orEmpty().toMutableList()
        tabCode = entry.entranceBizCode
        // targetIndex can be -1 (see the check before scrolling). coerceAtLeast(0) then falls back
        // to the first product: -1 picks data[0].
        val targetIndex = getGroupPosition(selectedTab)
        val itemHeight = getActionBarHeight()
        SelectablePlanItem.lastSelectedPosition = targetIndex
        SelectablePlanItem.cachedItemHeight = itemHeight
        productData.data.getOrNull(targetIndex.coerceAtLeast(0))?.let {
            selectedProduct = it
            bindProduct(it)
        }

        // Only when isCompressBanner is true are the list, banners, tracking params and countdown
        // rebuilt. Otherwise only the theme, the selected product and the layout are updated.
        if (isCompressBanner) {
            VipPageItem.lastSelectedPosition = targetIndex
            // The remembered selected item view is dropped because the list is rebuilt from
            // scratch.
            strokeLayout = null
            // items is the same list assigned to adapter3.data and is cleared in place.
            items.apply {
                clear()
                for (item in productData.data) {
                    val type = resolvePlanType(
                        this@VipSubNonmemberActivity,
                    )
                    add(BaseRecyclerViewData(item, type))
                }
            }
            adapter3.data = items
            VipPageItem.lastSelectedPosition = targetIndex
            adapter3.notifyDataSetChanged()
            binding?.let { currentBinding ->
                val recyclerView = currentBinding.recyclerView
                val posVal = targetIndex
                // The scroll is posted so it runs after the current pass, following
                // notifyDataSetChanged.
                if (posVal != -1) {
                    (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.let { recyclerView.post(ScrollToPositionTask(recyclerView, it, posVal, null)) }
                }
            }

            val isMatch = selectedTab
            val itemCount = bannerItems.size
            val isMatch2 = exposureTracker.computePage(isMatch, itemCount)
            adapter2?.setBanners(bannerItems, isMatch2)
            // With zero or one banner the indicator is INVISIBLE, so it keeps its space without
            // showing.
            if (bannerItems.size <= 1) {
                binding?.indicator?.visibility = View.INVISIBLE
            } else {
                binding?.indicator?.visibility = View.VISIBLE
                binding?.indicator?.setCellCount(bannerItems.size)
            }
            binding?.indicator?.setCurrentPosition(isMatch2)

            val currentConfig = windowConfig
            if (currentConfig != null) {
                // The default product is the one at targetIndex, else the first one. If the list
                // is empty, the product and SKU fields are filled with empty strings.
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
            reportPointArgs()
            // Records which of the first three tabs has been shown in compressed mode. Tabs past
            // the third are not recorded.
            when (this.selectedTab) {
                1 -> countdownStarted = true
                2 -> clickLocked = true
                3 -> exchangeAllowed = true
            }

            // An sdkCountdown of Long.MAX_VALUE means no countdown is shown. A tab whose one-based
            // number is in expiredPositions is hidden too.
            if (countDownData.sdkCountdown == Long.MAX_VALUE || expiredPositions.contains(this.selectedTab)) {
                setCountdownVisible(View.GONE)
            } else {
                setCountdownVisible(View.VISIBLE)
                binding?.apply {
                    val activity = this@VipSubNonmemberActivity
                    val st = activity.selectedTab
                    val defaultCountdown = countDownData.sdkCountdown
                    // 各 tab 记录的倒计时值不为 0 时优先使用
                    val startTime = when (st) {
                        1 -> {
                            val millis = activity.lastTickTime
                            if (millis != 0L) millis else defaultCountdown
                        }
                        2 -> {
                            val millis = activity.elapsedTime
                            if (millis != 0L) millis else defaultCountdown
                        }
                        3 -> {
                            val millis = activity.countdownMillis
                            if (millis != 0L) millis else defaultCountdown
                        }
                        else -> defaultCountdown
                    }
                    // Example: on tab 2 with elapsedTime 0 and sdkCountdown 90000, the countdown
                    // starts from 90000. With elapsedTime 42000, it resumes from 42000 instead.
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

        // The fallback chain means selectedProduct is never null. It is the item at targetIndex,
        // else the first item, else an empty ListData. bindProduct runs only when the list has
        // items.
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
            // extend - 1 converts back to a zero-based index, giving the same entry as the one
            // looked up at the top.
            val entry2 = (arrayList
                ?: emptyList<EntranceCategoryConfigListData.DataList>()).getOrNull(extend - 1)
            val categoryType = entry2?.categoryType ?: 0
            val isMatch3 = categoryType == 2 || categoryType == 3
            expanded = isMatch3
            val root = binding2.root
            val extend2 = root.findViewById<View>(R.id.fl_nonmember_foot_view)

            // The banner height is saved before the banner is hidden below, so that a later switch
            // back to a collapsed tab can restore it. If the banner has not been laid out yet,
            // height is 0 and layoutParams.height is used instead.
            if (isMatch3 && recyclerView.visibility == View.VISIBLE) {
                bannerHeight = recyclerView.height.takeIf { it > 0 } ?: recyclerView.layoutParams.height
                availableHeight = binding2.contentView.top
            }

            // The height is only restored once a value has been saved; while bannerHeight is 0,
            // the banner keeps its own layout params.
            if (!isMatch3 && bannerHeight > 0) {
                val layoutParams = recyclerView.layoutParams
                layoutParams.height = bannerHeight
                recyclerView.layoutParams = layoutParams
            }

            if (extend2 != null) {
                extend2.visibility = if (isMatch3) View.VISIBLE else View.GONE
            }

            recyclerView.visibility = if (isMatch3) View.GONE else View.VISIBLE
            // Hidden in the expanded layout; otherwise the same one-banner rule as above applies.
            binding2.indicator.visibility = if (isMatch3) View.GONE else if (bannerItems.size > 1) View.VISIBLE else View.INVISIBLE

            // 展开状态变化时刷新列表的 ItemDecoration
            if (itemDecoration.skipDecoration != isMatch3) {
                itemDecoration.skipDecoration = isMatch3
                binding2.recyclerView.M()
            }

            updateAgreementViews(isMatch3)
            // Without a window config, the theme resource 0 is used.
            val themePath = windowConfig?.themePathInt ?: 0
            val themeContext = ContextThemeWrapper(this, themePath)

            SubscribeThemeHelper.applyRootTheme(
                root = root,
                themeContext = themeContext,
                isExpand = isMatch3,
                config = windowConfig,
                rootContainer = binding2.rootContainer
            )

            // In the collapsed layout the list's top padding is reset to 0 and nested scrolling is
            // enabled.
            if (!isMatch3) {
                val recyclerView2 = binding2.recyclerView
                recyclerView2.setPadding(recyclerView2.paddingLeft, 0, recyclerView2.paddingRight, recyclerView2.paddingBottom)
                recyclerView2.isNestedScrollingEnabled = true
                recyclerView2.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
                setupTopSpacing(root, false)
            } else {
                val typedValue = TypedValue().apply {
                    themeContext.theme.resolveAttribute(2130969899, this, true)
                }
                val resolveThemeColor = typedValue.data
                root.setBackgroundColor(resolveThemeColor)
                root.findViewById<View>(R.id.v_status_bar)?.setBackgroundColor(resolveThemeColor)

                // The expanded list height follows the current group's product count.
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
                    // A balance request is sent only when the session returns REQUEST for this
                    // key. The callback receives the same key.
                    val cacheKey = buildCacheKey()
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

        // needAnimate is true only for a compressed switch between the collapsed and expanded
        // layouts.
        if (needAnimate) {
            val currentBinding = binding
            if (currentBinding != null) {
                val root = currentBinding.root
                // The previous layout listener and its animation state are cleared first, so two
                // listeners never drive the same views.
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
                // Pending runs are removed before posting, so rapid tab switches within 320ms
                // leave only one entrance run queued.
                root.removeCallbacks(adapter)
                root.postDelayed(adapter, 320L)
            }
        }

        // Runs for every switch that passes the product group check above.
        scheduleLayout()
    }

    fun startCountdown(
        millis: Long,
        tvDayDec: TextView,
        tvDay: TextView,
        tvHour: TextView,
        tvMin: TextView,
        tvSecond: TextView,
    ) {
        // The old timer is cancelled first; otherwise two timers would write to the same
        // TextViews.
        countDownTimer?.cancel()
        countDownTimer = null
        // The text is set from millis right away, before the new timer starts.
        updateCountdown(millis, tvDayDec, tvDay, tvHour, tvMin, tvSecond)
        val instance = VipSubNonmemberCountdownTimer(millis, this@VipSubNonmemberActivity, tvDayDec, tvDay, tvHour, tvMin, tvSecond).start()
        countDownTimer = instance
    }

    /**
     * Event 1 is an item click. Events 2 and 3 report the promotion switch as true or false. Event
     * 3 selects the combination product and does nothing when there is none.
     */
    override fun onEvent(eventType: Int, position: Int, data: BaseRecyclerViewData<*>, extra: Any?) {
        when (eventType) {
            1 -> {
                val listData = data.data
                if (listData is ProductListData.ListData) {
                    // For plan type 2, selection is tracked via SelectablePlanItem and a full
                    // refresh. Other types restyle the clicked and previous views directly.
                    if (resolvePlanType(
                            this,
                        ) == 2
                    ) {
                        reportExposure(selectedTab, position)
                        val itemHeight = getActionBarHeight()
                        SelectablePlanItem.lastSelectedPosition = position
                        SelectablePlanItem.cachedItemHeight = itemHeight
                        selectedProduct = listData
                        adapter3.notifyDataSetChanged()
                        bindProduct(listData)
                        return
                    }
                    reportExposure(selectedTab, position)
                    VipPageItem.lastSelectedPosition = getGroupPosition(selectedTab)
                    val currentSelectedGroupList = listData
                    selectedProduct = currentSelectedGroupList
                    // The previously selected view is reset: stroke width 0, text colors from the
                    // theme, and a background that depends on its conversion switch state.
                    if (extra is GradientStrokeLayout) {
                        if (strokeLayout != extra) {
                            strokeLayout?.apply {
                                isSelected = false
                                strokeWidth = DensityUtils.dpToPx(0f)
                                strokeModel = 1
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
                            VipPageItem.ThemeColorApplier.applyTintColors(strokeLayout, false)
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

                            val view = extra
                            val dividerColor = view.findViewById<GradientStrokeLayout>(R.id.gslConversion)
                            if (dividerColor != null) {
                                val conversionSwitch = dividerColor.findViewById<SwitchCompat>(R.id.isNonMemberConversionSwitch)
                                // When the conversion switch is off, the combination product is
                                // selected instead of the plain item, if one exists.
                                if (!conversionSwitch.isChecked) {
                                    currentSelectedGroupList.combinationProduct?.let {
                                        selectedProduct = it
                                    }
                                }
                            }
                            // Remembered so the next click on a different item can reset this
                            // view.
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
                        // Reports and binds the final selection, which may be the combination
                        // product.
                        reportPriceClick(selectedProduct, position)
                        bindProduct(selectedProduct)

                        val currentBinding = binding
                        if (currentBinding != null) {
                            val recyclerView = currentBinding.recyclerView
                            val recyclerPosition = position
                            // Only on this path is extra the item view, so it is passed to the
                            // scroll task; the scroll after a tab switch passes null.
                            val itemView: View = extra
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
                    reportPromotionSwitch(listData, true)
                    selectedProduct = listData
                    reportPriceClick(listData, position)
                    bindProduct(listData)
                }
            }
            3 -> {
                val listData = data.data
                if (listData is ProductListData.ListData) {
                    reportPromotionSwitch(listData, false)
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
     * Static state shared by every instance. selectTab writes tabCode, currentProductGroup,
     * countDownData and bannerItems from the zero-based lists below.
     */
    companion object {
        // ---------- 静态数据 ----------
        var windowConfig: MTSubWindowConfigForServe? = null
        var tabInfo = EntranceCategoryConfigListData(null)
        var tabCode: String = ""
        var currentProductGroup = ProductListData()
        var countDownData = ProductListsData()

        var defaultProductGroup = ProductListData()
        var defaultCountdown = ProductListsData()

        /** 按 tab 位置存储的倒计时与商品数据 */
        var countdowns: MutableList<ProductListsData> = mutableListOf()
        /**
         * Indexed by zero-based tab position, the same as tabInfo.data.
         */
        var productGroups: MutableList<ProductListData> = mutableListOf()

        /** 按 tab 位置存储的 banner 列表 */
        var bannerLists: MutableList<List<VipSubBanner>> = mutableListOf()

        /** 当前 tab 的 banner 列表 */
        var bannerItems: MutableList<VipSubBanner> = mutableListOf()
    }
}
