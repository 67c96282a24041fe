package com.renvozo.library.mtsubxml.ui

import app.pricing.ExposureTracker
import app.pricing.SubscribeTrackHelper
import app.pricing.ViewUtils
import pricing.findSelectedIndex
import pricing.loadImageSafely
import app.subscription2.OrderExtensions
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListData
import com.bumptech.glide.Glide
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import recycler.base.BaseRecyclerViewAdapter
import settings.BuildConfig
import views.VipSubViewHolder
import java.util.concurrent.ConcurrentHashMap

class VipSubMixedMemberActivity : BaseCompatActivity(), View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    // ==================== 状态 ====================
    var binding: VipSubViewHolder? = null
    var contentView: View? = null
    val apiCache = ConcurrentHashMap<String, VipSubApiHelper.VipSubBannerResult>()
    var adapter3: VipSubBannerController? = null
    val adapter2: BaseRecyclerViewAdapter = BaseRecyclerViewAdapter()
    val productIndexMap = ConcurrentHashMap<String, Int>()
    val eventTracker = ExposureTracker()
    var extraParams = ConcurrentHashMap<String, String>(16)
    var isGiftHidden: Boolean = false
    var entranceCode: String = ""
    var layoutListener: LayoutStabilityListener? = null
    var lastClickTime2 = 0L
    var expanded = false

    var bannerHeight: Int = 0
    var scrollPosition: Int = 0
    /**
     * 8 is the value of View.GONE.
     */
    var footerVisibility: Int = 8
    var columnCount: Int = 1

    var isHalfPayResponse = false

    // ==================== 布局高度相关 ====================

    fun getActionBarHeight(): Int {
        // Without a bound scroll view there is no context, so a fixed 64dp is used.
        val ctx = binding?.scrollView?.context ?: return DensityUtils.dp2px(64)
        val tv = ctx.obtainStyledAttributes(intArrayOf(R.attr.actionBarSize))
        // Falls back to the default dimension when the theme lacks actionBarSize. The finally
        // block recycles the TypedArray even if the lookup throws.
        return try {
            tv.getDimensionPixelSize(0, ctx.resources.getDimensionPixelSize(R.dimen.action_bar_default_height))
        } finally {
            tv.recycle()
        }
    }

    // ==================== UI 更新 ====================

    /** 绑定折扣和标题文本到 UI */
    fun bindProductDetail(product: ProductListData.ListData) {
        binding?.discountView?.text = OrderExtensions.getDiscountText(product)
        binding?.titleView?.apply {
            text = OrderExtensions.getOrderTitle(product)
            scrollTo(0, 0)
        }
        updateAgreementView(expanded)
        // The bottom explanation and gift icon are only updated in debug builds. Otherwise their
        // state is left unchanged.
        if (BuildConfig.DEBUG) {

            if (!isGiftHidden) {
                val explainText = product.bottomExplain?.explain2.orEmpty()
                // True when any item or combination product in the four lists has a non-blank
                // explain2. It decides whether an empty explanation still reserves its space.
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
                        // INVISIBLE keeps the layout's height, so switching between products with
                        // and without an explanation does not shift the content below.
                        if (hasAll) bottomExplainLayout.visibility = View.INVISIBLE else ViewUtils.hide(bottomExplainLayout)
                    }
                }
            } else binding?.bottomExplainLayout?.visibility = View.GONE
        }


        val popupCode = getPreviousPopupCode(this)
        if (popupCode == 2 || popupCode == 3) {
            binding?.scrollView?.let {
                it.applyTopInset(true)
            }
        }
        binding?.marqueeTitleView?.apply {
            // Posting defers the title update to a later message-loop turn, after this binding has
            // finished.
            postDelayed(UpdateTitleRunnable(product, this, this@VipSubMixedMemberActivity), 1)
        }

    }

    // ==================== 埋点 ====================

    fun reportPointArgs() {
        windowConfig?.let { config ->
            config.pointArgs.apply {
                // These keys must be set before the exposure call below, which reads the same
                // params.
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
        // Columns 1 to 3 map to entries 0 to 2. Any other count gives null, which never equals
        // productId, so the method returns early.
        val defaultId = when (columnCount) {
            1 -> defaultPointArgs.data?.getOrNull(0)?.entranceBizCode
            2 -> defaultPointArgs.data?.getOrNull(1)?.entranceBizCode
            3 -> defaultPointArgs.data?.getOrNull(2)?.entranceBizCode
            else -> null
        }
        // Drops any result unless both the column default and the current entrance code match this
        // product, so a late response for another tab never replaces the banner.
        if (defaultId != productId || entranceCode != productId) return
        contentView?.findViewById<ImageView>(R.id.iv_banner)
            ?.loadImageSafely(result.additionalInfo)

        val bannerList = result.banners
        val bannerSize = bannerList.size
        // Clamps the remembered index into the banner range. With 3 banners, a stored 5 becomes 2,
        // and a product with no entry (-1) becomes 0.
        val scrollTargetIndex = if (bannerSize > 0) {

            val tempIndex = productIndexMap[productId] ?: -1
            val safeIndex = tempIndex.coerceIn(0, bannerSize - 1)
            safeIndex
        } else 0
        // With no adapter on the offer list yet, the banners are refreshed instead of being
        // scrolled to the target index.
        if (contentView
                ?.findViewById<RecyclerView>(R.id.rv_offer_page)?.adapter == null
        ) {
            adapter3?.let {
                it.refreshBanners(bannerList, 2)
            }

        } else {
            adapter3?.setBanners(bannerList, scrollTargetIndex)
        }

    }

    fun calcScrollPosition(position: Int, productId: String, listData: ProductListData): Int {
        // An empty list has no position to scroll to.
        if (listData.data.isEmpty()) return RecyclerView.NO_POSITION
        val selectedIndex = windowConfig?.defaultProductSelections?.let { selections ->
            findSelectedIndex(selections, productId, windowConfig?.defaultProductId.orEmpty(), listData)
        } ?: listData.data.indexOfFirst { it.preferred == 1 }.coerceAtLeast(0)
        return eventTracker.resolveIndex(position, listData.data.size, selectedIndex)
    }

    // ==================== 动画 ====================

    fun animateViewsIn() {
        if (layoutListener == null) return
        removeBannerLayoutListener()
        bindingViews.forEach { view ->
            view.animate().cancel()
            if (view.visibility != View.VISIBLE) {
                view.alpha = 1f
            } else {
                view.animate().alpha(1f).setDuration(120L).start()
            }
        }
    }

    // ==================== 静态缓存 ====================

    companion object {
        /**
         * Companion state is shared by every instance of this activity.
         */
        var windowConfig: MTSubWindowConfigForServe? = null
        var defaultPointArgs = EntranceCategoryConfigListData(null)
        var tabCode: String = ""
        var mainProductList: ProductListData = ProductListData(0)
        var firstTabData: ProductListData = ProductListData(0)
        var secondProductList: ProductListData = ProductListData(0)
        var thirdProductList: ProductListData = ProductListData(0)

    }
}
