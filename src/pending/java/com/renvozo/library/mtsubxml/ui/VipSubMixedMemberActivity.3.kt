package com.renvozo.library.mtsubxml.ui

import android.os.CountDownTimer
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import appcontext.AppContextHolder
import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListData
import billing.model.ProductListsData
import billing.model.VipInfoByEntranceData
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseRecyclerViewData
import state.ProductItemState
import state.SelectionState
import subscription.VipInfoConverter
import task.ActivityTask
import app.pricing.DialogTextHelper
import app.pricing.ExposureTracker
import util.ImageUtils
import viewholder.VipSubViewHolder
import java.util.concurrent.ConcurrentHashMap

/**
 * 新版订阅页：顶部入口 Tab + 下方商品列表。
 */
class VipSubMixedMemberActivity : BaseCompatActivity(), View.OnClickListener, BaseRecyclerViewAdapter.GlobalEventListener {

    var expanded = false
    var columnCount = 0
    var viewLocations: IntArray? = null
    var layoutCount = 0
    var layoutListener: TabSwitchLayoutListener? = null
    var hasInitialized = false
    var bannerHeightOffset = 0
    var isConfirmBtnClicked = false
    var lastClickTime2 = 0L
    var binding: VipSubViewHolder? = null
    var countDownTimer: CountDownTimer? = null
    var bannerController: VipSubBannerController? = null
    var strokeLayout: GradientStrokeLayout? = null

    // 当前是否显示赠品 Tab
    var isGiftTabShown = false

    // 赠品 Tab 的 header，挂载到 memberTabContainer 后一直持有
    var giftHeaderView: View? = null
    var giftBannerController: VipSubBannerController? = null
    var bannerWidth = 0
    var bannerPaddingTop = 0

    // -------------------------------------------------------- RecyclerView
    val items = ArrayList<BaseRecyclerViewData<*>>(8)
    val adapter2 = BaseRecyclerViewAdapter()
    val itemDecoration = VipProductItemDecoration(
        DensityUtils.dipToPx(8f),
        DensityUtils.dipToPx(4f),
        DensityUtils.dipToPx(8f),
        8,
        false
    )
    var selectedProduct = ProductListData.ListData(0)

    /**
     * 按 Tab 记录 banner 的位置
     */
    val eventTracker = ExposureTracker()

    // 切到赠品 Tab 前 headerInfoView 的可见性
    var lastHeaderVisibility = 8
    var entranceCode = ""
    /**
     * Gift banner API results, keyed by entrance code; switchTab reuses them instead of requesting
     * again.
     */
    val apiCache = ConcurrentHashMap<String, VipSubApiHelper.VipSubBannerResult>()

    // 赠品 Tab 的 banner 位置，按入口 code 记录
    val giftPositionCache = ConcurrentHashMap<String, Int>()
    val fadeInTask = ActivityTask(this, 2)

    // 当前 Tab 序号（从 1 开始）
    var currentTabNumber = 1

    /**
     * These fields are shared by every instance of the activity and outlive any single instance.
     */
    companion object {
        var pendingSubscription: VipInfoByEntranceData? = null
        var windowConfig: MTSubWindowConfigForServe? = null
        var defaultPointArgs = EntranceCategoryConfigListData(null)

        var tabCode: String? = ""
        var mainProductList = ProductListData(0)
        var countdownInfo = ProductListsData()

        var firstTabData = ProductListData(0)
        var secondProductList = ProductListData(0)
        var thirdProductList = ProductListData(0)

        var firstTabInfo = ProductListsData()
        var secondTabInfo = ProductListsData()
        var thirdTabInfo = ProductListsData()

        var productList: MutableList<ProductListsData> = ArrayList()

        var productGroups: MutableList<ProductListData> = ArrayList()

        /**
         * 每个 Tab（入口）对应的 bannerList，按 Tab 索引存放。
         */
        var tabCardLists: MutableList<List<VipSubBanner>> = ArrayList()
        var currentCards: MutableList<VipSubBanner> = ArrayList()

        var firstTabCards: MutableList<VipSubBanner> = ArrayList()
        var secondTabCards: MutableList<VipSubBanner> = ArrayList()
        var thirdTabCards: MutableList<VipSubBanner> = ArrayList()
        /**
         * The entrance code of the gift tab. A blank value means no entrance is treated as the
         * gift tab.
         */
        var lastTabCode = ""
    }

    /**
     * 切换到第 [index] 个入口 Tab：保存上一个 Tab 的 banner 位置、切换主题，
     * 赠品 Tab 显示赠品 header，其余 Tab 刷新商品列表与 banner。
     */
    fun switchTab(index: Int) {
        val currentBinding = binding ?: return
        val tabBar = currentBinding.memberTabBar
        val entrance = (defaultPointArgs.data ?: emptyList()).getOrNull(index) ?: return
        val tabNumber = index + 1
        // Selecting the tab that is already current does nothing. Because currentTabNumber starts
        // at 1, switchTab(0) is a no-op until another tab has been selected.
        if (currentTabNumber == tabNumber) return

        val currentStyle = getStyleType(this)
        val isNoBannerStyle = currentStyle == 2 || currentStyle == 3
        // Styles 2 and 3 are the ones whose banner is hidden further down. The page counts as
        // changing style only when the new entrance's type crosses between that group and the
        // rest.
        val styleChanged = if (currentTabNumber > 0) {
            val newStyle = entrance.type
            isNoBannerStyle != (newStyle == 2 || newStyle == 3)
        } else {
            false
        }

        // 保存上一个 Tab 的 banner 位置
        val previousTabNumber = currentTabNumber
        // This must run before currentTabNumber is overwritten. A position of -1 means there is
        // nothing to save. Gift-tab positions are keyed by entrance code; all others are keyed by
        // tab number.
        if (previousTabNumber > 0) {
            val previousCode = defaultPointArgs.data?.getOrNull(previousTabNumber - 1)?.code
            if (previousCode != null) {
                val position = if (isGiftTabShown) {
                    giftBannerController?.getCurrentPosition() ?: -1
                } else {
                    bannerController?.getCurrentPosition() ?: -1
                }
                if (position != -1) {
                    if (isGiftTabShown && previousCode == lastTabCode && lastTabCode.isNotBlank()) {
                        giftPositionCache[previousCode] = position
                    } else {
                        eventTracker.savePosition(previousTabNumber, position)
                    }
                }
            }
        }
        // Set this before the theme is applied, because applyTheme receives the new tab number.
        currentTabNumber = tabNumber

        val config = windowConfig
        if (config != null) {
            EntranceConfigHelper.applyEntrance(config, entrance)
            adapter2.setMode(config.themePathInt)
            tabBar.themeContext = ContextThemeWrapper(this, config.themePathInt)
            val tabCount = tabBar.tabs.size
            val selectedIndex = tabBar.selectedIndex
            // The previously selected tab is re-selected under the new theme context before the
            // new index is selected below.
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
        val code = entrance.code
        // An entrance is the gift tab only when its code equals a non-blank lastTabCode and
        // pendingSubscription is set. Otherwise it falls through to the normal product-list path.
        if (code != null && code == lastTabCode && lastTabCode.isNotBlank()) {
            val vipInfo = pendingSubscription
            if (vipInfo != null) {
                val giftBinding = binding ?: return
                val headerInfoView = giftBinding.headerInfoView
                val serveConfig = windowConfig ?: return
                if (expanded) {
                    setBannerHidden(false)
                }
                isGiftTabShown = true
                val giftIndex = (defaultPointArgs.data ?: emptyList())
                    .indexOfFirst { it.code == code }
                    .takeIf { it >= 0 }
                // The first entrance with this code decides the tab number. This equals index + 1
                // unless an earlier entrance shares the code.
                currentTabNumber = if (giftIndex != null) giftIndex + 1 else currentTabNumber
                entranceCode = code
                // This is kept so the header's visibility can be restored when leaving the gift
                // tab.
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
                // The header is inflated once and stays attached to the container. Later gift-tab
                // switches reuse it and only toggle the container.
                if (giftHeaderView == null) {
                    val inflated = LayoutInflater.from(ContextThemeWrapper(this, serveConfig.themePathInt))
                        .inflate(2131558539, tabContainer, false)
                    giftHeaderView = inflated
                    tabContainer.addView(inflated)
                    giftHeaderView?.findViewById<View>(2131362391)?.visibility = View.GONE
                }
                // The tab bar and title bar are brought to the front so they draw above the header
                // added to the container.
                giftBinding.memberTabBar.bringToFront()
                giftBinding.titleBar.bringToFront()

                val header = giftHeaderView
                if (header != null) {
                    val backgroundImage = header.findViewById<ImageView>(2131362412)
                    if (backgroundImage != null) {
                        val layoutParams = backgroundImage.layoutParams
                        // Height follows screen width. For example, 1080 px wide gives 1080 *
                        // 1.1146667 = 1203.8, which becomes 1203 px.
                        layoutParams.height = (backgroundImage.resources.displayMetrics.widthPixels * 1.1146667f).toInt()
                        backgroundImage.layoutParams = layoutParams
                        backgroundImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                    val bannerImage = header.findViewById<ImageView>(2131362411)
                    if (bannerImage != null) {
                        val layoutParams = bannerImage.layoutParams
                        // The width minus 24 dp of margin on each side, then scaled. For example,
                        // with 24 dp = 72 px: (1080 - 144) * 0.40408164 = 378.2, which becomes 378
                        // px.
                        layoutParams.height = ((bannerImage.resources.displayMetrics.widthPixels
                                - DensityUtils.dpToPx(24) * 2) * 0.40408164f).toInt()
                        bannerImage.layoutParams = layoutParams
                    }
                    // This looks up the same id as backgroundImage, so the background image is
                    // loaded into that view.
                    val centerBackground = header.findViewById<ImageView>(2131362412)
                    if (centerBackground != null) {
                        ImageUtils.loadImageSafely(centerBackground, serveConfig.vipCenterBackgroundImage)
                    }
                    // The gift banner controller is created only once, on the first gift-tab visit
                    // that finds the recycler view.
                    if (giftBannerController == null) {
                        val recyclerView = header.findViewById<RecyclerView>(2131362244)
                        if (recyclerView != null) {
                            giftBannerController = VipSubBannerController(
                                recyclerView, this, null,
                                serveConfig.vipWindowCallback, serveConfig.pointArgs
                            )
                        }
                    }
                    if (expanded) {
                        showFullProductList(true)
                    } else {
                        val vipTimeText = header.findViewById<TextView>(2131362483)
                        if (vipTimeText != null) {
                            val format = AppContextHolder.context?.resources?.getString(2131887870)
                            vipTimeText.text = String.format(
                                format.toString(),
                                DialogTextHelper.formatText(VipInfoConverter.convert(vipInfo.membershipInfo))
                            )
                        }
                        val isActive = vipInfo.membershipInfo.isActive
                        val actionView = header.findViewById<View>(2131362426)
                        val vipTipText = header.findViewById<TextView>(2131362514)
                        val vipTimeView = header.findViewById<TextView>(2131362483)
                        // Active members see the formatted membership time in the tip text, and
                        // the action view is hidden. Others see the action view and the time view
                        // instead.
                        if (isActive) {
                            actionView.visibility = View.GONE
                            vipTipText.visibility = View.VISIBLE
                            vipTimeView.visibility = View.GONE
                            val format = AppContextHolder.context?.resources?.getString(2131887870)
                            vipTipText.text = String.format(
                                format.toString(),
                                DialogTextHelper.formatText(VipInfoConverter.convert(vipInfo.membershipInfo))
                            )
                        } else {
                            actionView.visibility = View.VISIBLE
                            vipTipText.visibility = View.GONE
                            vipTimeView.visibility = View.VISIBLE
                        }
                        actionView.setOnClickListener(GiftOfferClickListener(serveConfig, this))
                        header.findViewById<View>(2131362245)?.setOnClickListener(GiftBannerActionClickListener(serveConfig, this))
                        header.findViewById<View>(2131362241)?.setOnClickListener(GiftSecondaryActionClickListener(serveConfig, this))
                        header.findViewById<View>(2131362236)?.setOnClickListener(GiftLinkClickListener(serveConfig, this))
                        header.findViewById<View>(2131362237)?.setOnClickListener(GiftHeaderCloseClickListener(header))
                    }
                }

                // 优先使用缓存的赠品 banner 数据
                val cachedResult = apiCache[code]
                if (cachedResult != null) {
                    showGiftBanner(code, cachedResult)
                    return
                }
                VipSubApiHelper.requestGiftBanner(
                    serveConfig.appId,
                    GiftBannerRequestCallback(this, code),
                    code,
                    serveConfig.vipGroupId,
                    serveConfig.pointArgs.traceId
                )
                return
            }
        }

        // 从赠品 Tab 切回普通 Tab 时恢复页面
        val restoreBinding = binding
        // The container is visible only while the gift tab is shown, so this restore happens only
        // when leaving the gift tab.
        if (restoreBinding != null) {
            val tabContainer = restoreBinding.mtsubMemberTabContainer
            if (tabContainer.visibility == View.VISIBLE) {
                isGiftTabShown = false
                tabContainer.visibility = View.GONE
                restoreBinding.productListContainer.visibility = View.VISIBLE
                restoreBinding.placeholderView.visibility = View.INVISIBLE
                restoreBinding.extraTipView.visibility = View.GONE
                restoreBinding.bottomContainer.visibility = View.VISIBLE
                restoreBinding.agreementView.visibility = View.VISIBLE
                showFullProductList(expanded)
                restoreBinding.headerInfoView.visibility = lastHeaderVisibility
                val latestBinding = binding
                if (latestBinding != null) {
                    val topBannerRv = latestBinding.mtsubActivityTopBannerRv
                    // With no cards the banner and indicator are hidden. Otherwise showing them is
                    // posted so it runs after the pending layout.
                    if (currentCards.isEmpty()) {
                        topBannerRv.visibility = View.GONE
                        latestBinding.bannerIndicator.visibility = View.GONE
                    } else {
                        topBannerRv.post(TopBannerShowRunnable(this, topBannerRv, latestBinding))
                    }
                }
            }
        }

        // Per-tab data comes from the index-ordered lists. If a list is short, indices 0–2 fall
        // back to the fixed fields, and any other index gets an empty value.
        mainProductList = productGroups.getOrNull(index) ?: when (index) {
            0 -> firstTabData
            1 -> secondProductList
            2 -> thirdProductList
            else -> ProductListData(0)
        }
        countdownInfo = productList.getOrNull(index) ?: when (index) {
            0 -> firstTabInfo
            1 -> secondTabInfo
            2 -> thirdTabInfo
            else -> ProductListsData()
        }
        // toMutableList copies the stored list, so later changes to currentCards do not alter
        // tabCardLists.
        currentCards = tabCardLists.getOrNull(index)?.toMutableList() ?: when (index) {
            0 -> firstTabCards
            1 -> secondTabCards
            2 -> thirdTabCards
            else -> ArrayList()
        }
        tabCode = entrance.code

        // 刷新商品列表
        items.clear()
        val selectedIndex = getDefaultSelectedIndex(currentTabNumber, tabCode, mainProductList)
        val subSelectedIndex = getSubSelectedIndex()
        SelectionState.productIndex = selectedIndex
        SelectionState.subProductIndex = subSelectedIndex
        for (product in mainProductList.data) {
            items.add(BaseRecyclerViewData(product, getProductItemType(this)))
        }
        adapter2.data = items
        ProductItemState.selectedIndex = selectedIndex
        // The adapter is about to rebind every item, so the previously held stroke layout no
        // longer belongs to a visible selection.
        strokeLayout = null
        adapter2.notifyDataSetChanged()
        // A negative default index falls back to the first product. With an empty list,
        // selectedProduct keeps its previous value and no selection callback fires.
        val product = mainProductList.data.getOrNull(selectedIndex.coerceAtLeast(0))
        if (product != null) {
            selectedProduct = product
            onProductSelected(product)
        }

        // 刷新顶部 banner
        val styleType = getStyleType(this)
        val hideBanner = styleType == 2 || styleType == 3
        if (hideBanner) {
            bannerController?.clear()
        } else {
            updateColumnCount(columnCount)
            val bannerPosition = eventTracker.restorePosition(currentTabNumber, currentCards.size)
            bannerController?.setBanners(currentCards, bannerPosition)
            val indicator = currentBinding.bannerIndicator
            // The indicator is shown only for two or more cards. INVISIBLE keeps its space in the
            // layout.
            indicator.visibility = if (currentCards.size > 1) View.VISIBLE else View.INVISIBLE
            if (currentCards.size > 1) {
                indicator.setCellCount(currentCards.size)
                indicator.setCurrentPosition(bannerPosition)
            }
            bannerController?.start()
        }
        setBannerHidden(hideBanner)
        refreshAgreementViews()
        refreshBottomViews()
        refreshSelectedProductViews()

        // 样式变化时先隐藏内容，布局完成后再淡入
        if (styleChanged) {
            val latestBinding = binding
            if (latestBinding != null) {
                val root = latestBinding.rootView
                cancelContentAnimation()
                viewLocations = null
                layoutCount = 0
                for (view in getAnimatedViews()) {
                    view.animate().cancel()
                    view.alpha = 0f
                }
                val listener = TabSwitchLayoutListener(this)
                layoutListener = listener
                root.viewTreeObserver.addOnGlobalLayoutListener(listener)
                root.removeCallbacks(fadeInTask)
                root.postDelayed(fadeInTask, 320L)
            }
            if (hideBanner) {
                showFullProductList(true)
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
        // The previous timer is cancelled so two timers never write to the same views. The text is
        // updated immediately so it is not stale until the first tick.
        countDownTimer?.cancel()
        countDownTimer = null
        updateCountdownText(time, tvDayDec, tvDay, tvHour, tvMin, tvSecond)
        countDownTimer = VipCountDownTimer(time, this, tvDayDec, tvDay, tvHour, tvMin, tvSecond).start()
    }
}
