package com.renvozo.library.mtsubxml.ui

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import java.util.concurrent.ConcurrentHashMap
import app.pricing.ExposureTracker
import app.pricing.SubscribeTrackHelper
import app.pricing.ViewUtils
import subscription.getDiscountText
import subscription.getOrderTitle
import recycler.base.BaseRecyclerViewAdapter
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import appcontext.AppContextHolder
import databinding.ActivityBinding2
import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListData
import billing.model.ProductListsData

class VipSubNonmemberActivity : BaseCompatActivity(), View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    companion object {
        var entranceCategoryConfig = EntranceCategoryConfigListData()
        var firstTab = ProductListData()
        var defaultProductGroup = ProductListData()
        var productGroups = mutableListOf<ProductListData>()
        var currentProductGroup = ProductListData()
        var countDownData = ProductListsData()
        var windowConfig: MTSubWindowConfigForServe? = null
        var tabCode = ""
        var selectedIndexes = mutableListOf<Int>()
    }

    var loaded = false
    var isClickedClose = false
    var countdownStarted = false
    var clickLocked = false
    var exchangeAllowed = false
    var expanded = false
    var bannerMaxHeight = 0
    var selectedTab = 1
    var countdownMillis = 0L
    var layoutListener: NonmemberLayoutListener? = null
    val cachedParams: ConcurrentHashMap<String, String> = ConcurrentHashMap(16)
    var itemCount = 0
    var binding: ActivityBinding2? = null
    val itemDecoration = VipProductItemDecoration(
        DensityUtils.dp(8f),
        DensityUtils.dp(4f),
        DensityUtils.dp(8f),
        8,
        false
    )
    val exposureTracker = ExposureTracker()
    val activityCallback = NonmemberPageCallback(this)

    fun measureBulletItemHeight(text: String): Int {
        if (text.isBlank()) {
            return 0
        }
        // Screen width minus 32dp and 48dp, floored at 1 so the EXACTLY spec is never zero or
        // negative; e.g. 1080px at density 3 gives 1080 - 96 - 144 = 840px.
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
        // Unbounded height lets the text wrap to the card width and report its full multi-line
        // height.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        probe.measure(widthSpec, heightSpec)
        // The extra 8dp is included in the returned row height; blank text returns 0 so no row is
        // reserved.
        return probe.measuredHeight + DensityUtils.dp(8)
    }
    fun getActionBarHeight(): Int {
        // Without a binding, the height falls back to 64dp.
        val context = binding?.scrollView?.context ?: return DensityUtils.dp(64)
        val typedArray = context.obtainStyledAttributes(intArrayOf(R.attr.actionBarSize))
        return try {
            typedArray.getDimensionPixelSize(
                0,
                context.resources.getDimensionPixelSize(R.dimen.mtsub_action_bar_height)
            )
        } finally {
            // Recycled in finally, even when reading the dimension throws.
            typedArray.recycle()
        }
    }

    fun bindProduct(product: ProductListData.ListData) {
        binding?.discountText?.text = getDiscountText(product)
        binding?.description?.apply {
            text = getOrderTitle(product)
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
                    listOfNotNull(item, item.linkedProduct).any { p -> p.bottomExplain?.explain2?.isNotBlank() == true }
                }
            }
            val binding = binding
            binding?.run {
                val layout = bottomExplainLayout
                val textView = bottomExplainText
                val iconView = bottomExplainIcon
                if (bottomText.isBlank()) {
                    // When another product in the three groups has an explanation, this one keeps
                    // the row shown with a single space, so switching products doesn't make it
                    // appear and disappear.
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
        // selectedTab is 1-based; a missing config entry counts as category 0.
        val category = entranceCategoryConfig.data?.getOrNull(selectedTab - 1)?.categoryType ?: 0
        if (category == 2 || category == 3) {
            binding?.scrollView?.let { setupTopSpacing(it, true) }
        }
        binding?.titleMarquee?.let {
            // Posted rather than run inline, so the title task runs after the current message.
            it.postDelayed(ShowTitleTask(product, it, this), 1L)
        }
    }

    /**
     * 更新埋点参数并按条件上报
     */
    fun reportPointArgs() {
        windowConfig?.let { config ->
            config.pointArgs.getTransferData()["bizcode"] = tabCode
            config.pointArgs.getCustomParams()["bizcode"] = tabCode
            config.pointArgs.getCustomParams()["tab_code"] = tabCode
            // A null tab list counts as one tab, so only countdownStarted decides; with 2 or 3
            // tabs, exposure is skipped only when every listed flag is set.
            val shouldReport = when (entranceCategoryConfig.data?.size ?: 1) {
                2 -> !countdownStarted || !clickLocked
                3 -> !countdownStarted || !clickLocked || !exchangeAllowed
                else -> !countdownStarted
            }
            if (shouldReport) {
                SubscribeTrackHelper.trackHalfWindowExposure(config.pointArgs.getCustomParams(), config.pointArgs, currentProductGroup.data)
            }
        }
    }

    fun getGroupPosition(index: Int): Int {
        // index is 1-based; a missing or empty group falls back to the current group's items.
        val items = productGroups.getOrNull(index - 1)?.data?.takeIf { it.isNotEmpty() } ?: currentProductGroup.data
        if (items.isEmpty()) {
            return -1
        }
        // A saved selection is used only if it is in range; otherwise the first preferred item, or
        // 0 when none is preferred.
        val current = (selectedIndexes.getOrNull(index - 1) ?: -1).takeIf { it >= 0 && it < items.size }
            ?: items.indexOfFirst { it.isPreferred() == 1 }.coerceAtLeast(0)
        return exposureTracker.resolveIndex(index, items.size, current)
    }
    /**
     * 淡入视图
     */
    fun fadeInViews() {
        layoutListener?.let {
            // The listener is removed first, so a non-null listener makes the fade run once.
            removeLayoutListener()
            getMainViews().forEach { view ->
                view.animate().cancel()
                if (view.visibility == View.VISIBLE) {
                    view.animate().alpha(1f).setDuration(120L).start()
                } else {
                    // Hidden views get full alpha directly, so they are opaque when shown later.
                    view.alpha = 1f
                }
            }
        }
    }
}
