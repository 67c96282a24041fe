/*
 * Drives a horizontal banner carousel. The constructor attaches a snap helper, spacing and top
 * margins, and the companion's refreshBanners builds a fresh adapter and centring layout manager.
 * After that, setBanners either hands new data to that adapter or only repositions it. A joined
 * key string of the banner list decides between those two paths, and both end by waiting for a
 * global layout, after which the centred holder is bound, the auto loop starts and the indicator
 * follows the centred item modulo the data size. The host calls onPause, onResume and release in
 * step with its lifecycle.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.SubStatistics as EventTracker
import app.analytics.Logger2
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import billing.model.MarketingModule
import com.lormeren.video.business.devil.debugenv.DebugEnvRunner
import com.lormeren.video.business.facetune.FaceTuneSeekOrBannerAction
import com.bumptech.glide.Glide
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.PayFlowListener
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManagerWithInitPosition
import com.renvozo.library.mtsubxml.ui.banner.VipSubBannerViewHolder
import com.renvozo.library.mtsubxml.widget.findWidestChildIndex
import com.renvozo.library.mtsubxml.widget.findWidestChildViewHolder
import appcontext.AppContextHolder
import recycler.runOnHolders
import app.pricing.ViewUtils

/**
 * 封装 RecyclerView + SnapHelper + BannerAdapter + IndicatorView + ItemDecoration 的全部配置与生命周期管理
 */
class VipSubBannerController(
    val recyclerView: RecyclerView,
    val activity: androidx.fragment.app.FragmentActivity,
    val container: LinearLayout?,
    val callback: PayFlowListener?,
    val pointArgs: MTSubWindowConfig.PointArgs,
    val indicator: com.renvozo.library.mtsubxml.ui.banner.BannerIndicator? = null,
    val layoutStyle: Int = 1,
    val promoView: androidx.appcompat.widget.LinearLayoutCompat? = null,
    val autoPlayInterval: Int = -1,
    val showTopOffset: Boolean = false
) : com.renvozo.library.mtsubxml.ui.banner.BannerListener {

    /**
     * Created only by refreshBanners. While it is null, setBanners stores keys and positions but
     * has no adapter to give data to, and onPause, onResume and reload do nothing.
     */
    var bannerAdapter: com.renvozo.library.mtsubxml.ui.banner.BannerAdapter? = null
    /**
     * Container top margin computed in init and reused by refreshBanners when a promo header is
     * shown, which moves the container 58dp further down.
     */
    var bannerTopMargin: Int = 0
    /**
     * The single pending global layout listener, set either by scheduleLayoutUpdate or by
     * refreshBanners' BannerLayoutListener. It is kept so it can be removed before a new one is
     * added and on release.
     */
    var globalLayoutListener: android.view.ViewTreeObserver.OnGlobalLayoutListener? = null

    // 保存当前数据拼接出的键，用来判断内容是否真正变化
    var bannerKeys: String? = null

    /**
     * Shared with reload, which reads its isDragging and isAutoNextPending flags and sets the
     * latter before each automatic step.
     */
    val scrollListener = com.renvozo.library.mtsubxml.ui.VipSubBannerScrollListener(this)

    init {
        recyclerView.addOnScrollListener(scrollListener)

        // Style 2 uses OffsetSnapHelper so every snap is shifted by 24dp; other styles snap pages
        // with the plain PagerSnapHelper.
        if (layoutStyle == 2) {
            val peekWidth = DensityUtils.dp2px(24)
            OffsetSnapHelper(peekWidth).attachToRecyclerView(recyclerView)
        } else {
            PagerSnapHelper().attachToRecyclerView(recyclerView)
        }

        // Spacing and the top margin are applied only when a container is given, and the margin
        // only if the container's layout params are ConstraintLayout params.
        if (container != null) {
            val itemDecoration = com.renvozo.library.mtsubxml.ui.BannerItemDecoration(
                DensityUtils.dp2pxFloat(16f),
                DensityUtils.dp2pxFloat(8f),
                false,
                false
            )
            recyclerView.addItemDecoration(itemDecoration)

            val layoutParams = container.layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            if (layoutParams != null) {
                val screenWidth = recyclerView.resources.displayMetrics.widthPixels
                // banner 高度按宽度比例计算
                val itemHeight = ((screenWidth - DensityUtils.dp2px(32)) * 0.50145775f).toInt()
                // The container sits below the banner at 88dp plus the item height, plus 58dp with
                // showTopOffset. For example, on a 1080px screen where dp2px(32) gives 96,
                // itemHeight is (1080-96)*0.50145775, truncated to 493, and with dp2px(88) at 264
                // the margin is 757.
                bannerTopMargin = DensityUtils.dp2px(88) + itemHeight + (if (showTopOffset) DensityUtils.dp2px(58) else 0)
                layoutParams.topMargin = bannerTopMargin

                // The recycler's own top margin becomes 72+42+12dp. Outside compact mode this is
                // set only when the container has ConstraintLayout params.
                if (showTopOffset) {
                    val rvLayoutParams = recyclerView.layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                    if (rvLayoutParams != null) {
                        val headerHeight = DensityUtils.dp2px(72) + DensityUtils.dp2px(42)
                        val buffer = DensityUtils.dp2px(12)
                        rvLayoutParams.topMargin = headerHeight + buffer
                    }
                }
            }
        }

        // Compact mode runs after the block above and overwrites its margin with a 22dp base
        // instead of 88dp. Here the showTopOffset recycler margin is applied even when there is no
        // container.
        if (AppContextHolder.compactMode) {
            if (container != null) {
                val layoutParams = container.layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                if (layoutParams != null) {
                    val screenWidth = recyclerView.resources.displayMetrics.widthPixels
                    val itemHeight = ((screenWidth - DensityUtils.dp2px(32)) * 0.50145775f).toInt()
                    bannerTopMargin = DensityUtils.dp2px(22) + itemHeight + (if (showTopOffset) DensityUtils.dp2px(58) else 0)
                    layoutParams.topMargin = bannerTopMargin
                }
            }
            if (showTopOffset) {
                val rvLayoutParams = recyclerView.layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                if (rvLayoutParams != null) {
                    val headerHeight = DensityUtils.dp2px(72) + DensityUtils.dp2px(42)
                    val buffer = DensityUtils.dp2px(12)
                    rvLayoutParams.topMargin = headerHeight + buffer
                }
            }
        }
    }

    /**
     * Index of the centred banner within the data: the widest child's position modulo the data
     * size, so a looping position of 7 over 3 banners gives 1. Returns -1 when there is no child
     * or no data.
     */
    val currentPosition: Int
        get() {
            val centerPos = recyclerView.findWidestChildIndex()
            val actualCount = bannerAdapter?.data?.size ?: 0
            return if (centerPos != RecyclerView.NO_POSITION && actualCount > 0) centerPos % actualCount else -1
        }

    /**
     * Holders are released first, then both listeners are removed, then the adapter and layout
     * manager are detached. Clearing bannerKeys makes the next setBanners treat any list as
     * changed.
     */
    fun release() {
        bannerAdapter?.releaseAllHolders()
        recyclerView.removeOnScrollListener(scrollListener)
        ViewUtils.removeLayoutListener(recyclerView, globalLayoutListener)
        globalLayoutListener = null
        recyclerView.adapter = null
        recyclerView.layoutManager = null
        bannerAdapter = null
        bannerKeys = null
    }

    /**
     * Does nothing until refreshBanners has created an adapter; otherwise it stops the adapter's
     * auto loop.
     */
    fun onPause() {
        val adapter = bannerAdapter ?: return
        Logger2.log("VipSubBannerAdapter", "onPause")
        adapter.stopAutomaticLoop(true)
    }

    /**
     * Restarts the auto loop with no specific holder, unlike the layout callback, which passes the
     * centred holder.
     */
    fun onResume() {
        val adapter = bannerAdapter ?: return
        Logger2.log("VipSubBannerAdapter", "onResume")
        adapter.startAutomaticLoop(null)
    }

    /**
     * 设置 Banner 数据
     */
    fun setBanners(newBanners: List<VipSubBanner>, selectedPosition: Int?) {
        // Ignored for a finishing or destroyed activity and for an empty list, so an empty update
        // never hides banners here; only refreshBanners handles the empty case.
        if (activity.isFinishing || activity.isDestroyed || newBanners.isEmpty()) return

        // The joined key string identifies the content. An identical key means only the position
        // and holder state are refreshed.
        val newKeys = newBanners.joinToString("|", transform = BannerKeyMapper())

        val contentChangedOrReset = (newKeys != bannerKeys)
        val indicatorView = indicator
        val container = container
        val recyclerView = recyclerView

        // Unchanged content: the holder action is rerun after a post, the carousel moves to
        // selectedPosition if one is given, and the auto loop is rescheduled. Adapter data is not
        // touched.
        if (!contentChangedOrReset) {
            ViewUtils.post(recyclerView, Runnable { recyclerView.runOnHolders(FaceTuneSeekOrBannerAction(this, 1)) })
            selectedPosition?.let { pos ->
                val safeIndex = pos.coerceIn(0, newBanners.lastIndex)
                val itemCount = newBanners.size
                val adapter = bannerAdapter
                // A looping adapter offsets the index from its initialPosition, so initialPosition
                // 300 and index 2 give 302. A non-looping adapter uses the index directly, and
                // with no adapter the position falls back to 0.
                val adapterPosition = when {
                    adapter == null -> 0
                    adapter.isLoopable() -> adapter.initialPosition + safeIndex
                    else -> safeIndex.coerceIn(0, itemCount - 1)
                }

                val layoutManager = recyclerView.layoutManager as? CenterLayoutManagerWithInitPosition
                if (layoutManager != null) {
                    // The offset centres an item 26dp narrower than the screen when a container
                    // exists; otherwise items are full width with zero offset. For example, at
                    // 1080px with 26dp as 78px, itemWidth is 1002 and padding is 39.
                    val itemWidth = if (container != null) {
                        recyclerView.resources.displayMetrics.widthPixels - DensityUtils.dp2pxFloat(26f)
                    } else {
                        recyclerView.resources.displayMetrics.widthPixels - DensityUtils.dp2pxFloat(0f)
                    }
                    val padding = ((recyclerView.resources.displayMetrics.widthPixels - itemWidth) / 2f).toInt()

                    // The target and offset are set as pending values on the layout manager and
                    // then a layout is requested. Nothing moves if the layout manager is of
                    // another type.
                    layoutManager.pendingPosition = adapterPosition
                    layoutManager.pendingOffset = padding
                    recyclerView.requestLayout()
                }
                // The indicator takes the data index, not the adapter position.
                indicatorView?.currentPosition = safeIndex
            }
            // Rescheduling restarts the auto loop once the repositioning layout has happened.
            scheduleLayoutUpdate()
            return
        }

        // Keys are stored before the data is set, so a repeat call with the same list takes the
        // unchanged path even if no adapter exists yet.
        bannerKeys = newKeys
        // 预加载 banner 图片
        for (banner in newBanners) {
            val imageUrl = banner.coverUri
            if (!imageUrl.isNullOrEmpty()) {
                // Glide preload fetches each non-empty cover into its cache ahead of binding.
                Glide.with(activity).load(imageUrl).preload()
            }
        }
        // Only an existing adapter receives the data; creating the adapter and layout manager is
        // left to refreshBanners.
        bannerAdapter?.setData(newBanners)

        // 默认初始位置（如果不传，就用 initialPosition）
        val initPos = selectedPosition?.coerceIn(0, newBanners.lastIndex)
        // Without selectedPosition, the adapter's initialPosition is used, or 0 when there is no
        // adapter. A given position is clamped into the list first, so 9 on a 3-item list becomes
        // 2.
        val adapterPosition = when {
            initPos != null -> {
                // 把 selectedPosition 映射到 adapter 的位置
                val itemCount = newBanners.size
                val adapter = bannerAdapter
                when {
                    adapter == null -> 0
                    adapter.isLoopable() -> adapter.initialPosition + initPos
                    else -> initPos.coerceIn(0, itemCount - 1)
                }
            }

            else -> bannerAdapter?.initialPosition ?: 0
        }

        // This is the same pending position and offset handoff as in the unchanged path, applied
        // after the new data is set.
        val layoutManager = recyclerView.layoutManager as? CenterLayoutManagerWithInitPosition
        if (layoutManager != null) {
            val itemWidth = if (container != null) {
                recyclerView.resources.displayMetrics.widthPixels - DensityUtils.dp2pxFloat(26f)
            } else {
                recyclerView.resources.displayMetrics.widthPixels - DensityUtils.dp2pxFloat(0f)
            }
            val padding = ((recyclerView.resources.displayMetrics.widthPixels - itemWidth) / 2f).toInt()
            layoutManager.pendingPosition = adapterPosition
            layoutManager.pendingOffset = padding
            recyclerView.requestLayout()
        }

        // 立即更新 indicator
        initPos?.let {
            // The indicator moves immediately only when a position was given; otherwise
            // updateIndicator sets it after layout.
            indicatorView?.currentPosition = it
        }

        // 插入或刷新后，等待 layout 完毕再自动开始滚动
        scheduleLayoutUpdate()
    }

    /**
     * Arms a one-shot global layout listener and requests a layout so it fires. Any earlier
     * listener is removed first, so repeated calls leave only one pending.
     */
    private fun scheduleLayoutUpdate() {
        if (activity.isFinishing || activity.isDestroyed) return

        // 移除旧监听器
        globalLayoutListener?.let {
            ViewUtils.removeLayoutListener(recyclerView, it)
        }

        val listener = object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself on the first layout, so the loop starts once per schedule, and
                // clears the field so release does not try to remove it again.
                ViewUtils.removeLayoutListener(recyclerView, this)
                globalLayoutListener = null

                // The activity may have finished between scheduling and this layout.
                if (activity.isFinishing || activity.isDestroyed) return

                // 现在这一帧可以安全地布局 & 开启无限循环或定时器
                ViewUtils.post(recyclerView, Runnable { recyclerView.runOnHolders(FaceTuneSeekOrBannerAction(this@VipSubBannerController, 1)) })

                // The widest visible child is taken as the centred banner. If it is not a
                // VipSubBannerViewHolder, the loop starts with null.
                val centerItemHolder =
                    recyclerView.findWidestChildViewHolder() as? VipSubBannerViewHolder
                // 立即绑当前中心项，拿到一定 progress
                centerItemHolder?.bindViewHolderToWindow()
                bannerAdapter?.startAutomaticLoop(centerItemHolder)
                // Syncs the indicator with whichever child ended up widest after layout.
                updateIndicator()
            }
        }
        globalLayoutListener = listener
        ViewUtils.addLayoutListener(recyclerView, listener)

        recyclerView.requestLayout()
    }

    override fun selectItem(item: VipSubBanner) {
        // customParams are added last, so their own type or entrance keys override the two set
        // here. The size argument is only an initial capacity.
        val extraParams = HashMap<String, String>(pointArgs.customParams.size).apply {
            put("type", item.type.toString())
            put("entrance", pointArgs.source.toString())
            putAll(pointArgs.customParams)
        }
        // Exposure event with the banner id as material id; afterwards the indicator follows the
        // newly selected item.
        EventTracker.trackEvent(
            "vip_halfwindow_banner_exp",
            materialId = item.bannerId.toString(),
            customParams = extraParams
        )

        updateIndicator()
    }

    /**
     * Uses the same mapping as currentPosition; when it yields -1, the indicator keeps its old
     * position.
     */
    fun updateIndicator() {
        val centerPos = recyclerView.findWidestChildIndex()
        val actualCount = bannerAdapter?.data?.size ?: 0
        val currentPos =
            if (centerPos != RecyclerView.NO_POSITION && actualCount > 0) centerPos % actualCount else -1
        if (currentPos != -1) {
            indicator?.currentPosition = currentPos
        }
    }

    override fun reload() {
        // The automatic step is skipped while the user drags, while an earlier step is still
        // pending, and whenever the adapter is missing or not loopable.
        if (scrollListener.isDragging.get() || scrollListener.isAutoNextPending.get()) return
        if (bannerAdapter?.isLoopable() != true) return

        val currentCenter = recyclerView.findWidestChildIndex()
        // The target is the position after the widest child.
        val targetPos = currentCenter + 1

        // The flag is set before the smooth scroll, so further reload calls return early until it
        // is cleared.
        scrollListener.isAutoNextPending.set(true)
        recyclerView.smoothScrollToPosition(targetPos)
    }

    override fun hostActivity(): androidx.fragment.app.FragmentActivity = activity

    /**
     * The click event uses the same parameters as the exposure event. The scheme string then goes
     * to the callback if one was given.
     */
    override fun onItemClicked(item: VipSubBanner) {
        val extraParams = HashMap<String, String>(pointArgs.customParams.size).apply {
            put("type", item.type.toString())
            put("entrance", pointArgs.source.toString())
            putAll(pointArgs.customParams)
        }
        EventTracker.trackEvent(
            "vip_halfwindow_banner_click",
            materialId = item.bannerId.toString(),
            customParams = extraParams
        )
        callback?.onBannerClick(item.scheme.toString())
    }

    /**
     * Adds offset to PagerSnapHelper's x-axis snap distance, so each snap scrolls offset pixels
     * further than plain centring. A null result passes through unchanged.
     */
    class OffsetSnapHelper(val offset: Int) : PagerSnapHelper() {
        override fun calculateDistanceToFinalSnap(
            layoutManager: RecyclerView.LayoutManager,
            targetView: android.view.View
        ): IntArray? {
            val ret = super.calculateDistanceToFinalSnap(layoutManager, targetView)
            ret?.let {
                it[0] += offset
            }
            return ret
        }
    }

    /**
     * Full rebuild of this controller's banners (see the companion's refreshBanners).
     */
    fun refreshBanners(banners: List<VipSubBanner>, width: Int = 0, height: Int = 0, promoData: MarketingModule.TopBannerPosition? = null) {
        // Delegates to the companion with this controller as the target.
        refreshBanners(this, banners, width, height, promoData)
    }

    companion object {
        /**
         * Rebuilds the banner UI from scratch: the promo header, empty-state margins, a new
         * adapter with its layout manager, and the stored key. Nothing happens for a finishing or
         * destroyed activity.
         */
        @JvmStatic
        fun refreshBanners(
            controller: VipSubBannerController,
            banners: List<VipSubBanner>,
            width: Int = 0,
            height: Int = 0,
            promoData: MarketingModule.TopBannerPosition? = null
        ) {
            val recyclerView = controller.recyclerView
            val container = controller.container
            val promoView = controller.promoView
            val activity = controller.activity

            if (activity.isFinishing || activity.isDestroyed) {
                return
            }

            // The promo header is shown only when an icon URL is present. Its title text drops to
            // 11sp when the title is longer than 20 characters.
            if (promoData?.titleIconUrl != null) {
                promoView?.visibility = View.VISIBLE
                if (promoView != null) {
                    Glide.with(promoView).load(promoData.titleIconUrl)
                        .into(promoView.findViewById<ImageView>(2131362396)!!)
                    promoView.findViewById<TextView>(2131362492)!!.text = promoData.positionTitle
                    if (promoData.positionTitle.orEmpty().length > 20) {
                        promoView.findViewById<TextView>(2131362492)!!.textSize = 11f
                    }
                }
                promoView?.setOnClickListener(BenefitsClickListener(controller, promoData))
                // In compact mode the promo view's bottom margin is zeroed.
                if (AppContextHolder.compactMode) {
                    val promoLayoutParams =
                        promoView?.layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                    promoLayoutParams?.bottomMargin = DensityUtils.dp2px(0)
                }
            } else {
                promoView?.visibility = android.view.View.GONE
            }

            val contentTopOffset = if (controller.showTopOffset) {
                DensityUtils.dp2px(58)
            } else {
                0
            }

            // Empty list: the recycler is hidden and the container is placed at 72dp, or 20dp in
            // compact mode, plus 58dp for showTopOffset and 56dp with a promo header. The adapter
            // and keys are left as they were.
            if (banners.isEmpty() || banners.size == 0) {
                val layoutParams = container?.layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                if (layoutParams != null) {
                    val topOffset = contentTopOffset + if (promoData?.titleIconUrl != null) DensityUtils.dp2px(56) else 0

                    if (AppContextHolder.compactMode) {
                        layoutParams.topMargin = DensityUtils.dp2px(20) + topOffset
                    } else {
                        layoutParams.topMargin = DensityUtils.dp2px(72) + topOffset
                    }
                }
                recyclerView.visibility = android.view.View.GONE
                return
            }

            recyclerView.visibility = android.view.View.VISIBLE

            // With a promo header, the container margin is replaced by 58dp plus the init margin
            // rather than added to its current value.
            if (promoData?.titleIconUrl != null) {
                val containerLayoutParams =
                    container?.layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                containerLayoutParams?.let {
                    it.topMargin = DensityUtils.dp2px(58) + controller.bannerTopMargin
                }
            }

            // A single banner hides the indicator but keeps its space, since INVISIBLE is used.
            if (banners.size == 1) {
                controller.indicator?.visibility = android.view.View.INVISIBLE
            }

            // Stored in globalLayoutListener so scheduleLayoutUpdate or release can remove it
            // later.
            val layoutListener = BannerLayoutListener(recyclerView, controller)

            controller.globalLayoutListener = layoutListener
            ViewUtils.addLayoutListener(recyclerView, layoutListener)

            // Each refresh builds a new adapter with the requested item size and autoPlayInterval.
            // Whether it loops is decided by the shouldLoop lambda.
            val adapter = com.renvozo.library.mtsubxml.ui.banner.BannerAdapter(
                controller,
                width,
                height,
                controller.autoPlayInterval
            ).apply {
                shouldLoop = { DebugEnvRunner(controller, 2).invoke() as Boolean }
            }

            // The adapter is stored and filled before the layout manager is built, because the
            // layout manager reads its initialPosition.
            controller.bannerAdapter = adapter
            adapter.setData(banners)

            // With a container, items are 26dp narrower than the screen and centred with half that
            // gap. Scroll speed is 1000 divided by the item width, about 0.998 for a 1002px item.
            if (container != null) {
                val layoutManager = CenterLayoutManagerWithInitPosition(recyclerView.context).apply {
                    val screenWidth = recyclerView.resources.displayMetrics.widthPixels
                    val itemWidth = screenWidth - DensityUtils.dp2pxFloat(26f)
                    val padding = (screenWidth - itemWidth) / 2f

                    pendingOffset = padding.toInt()
                    pendingPosition = adapter.initialPosition
                    scrollSpeed = 1000f / itemWidth
                }
                recyclerView.layoutManager = layoutManager
            }

            // Without a container, items are full width with zero offset. Style 2 also sets a 24dp
            // scrollOffset, the same amount as OffsetSnapHelper's shift.
            if (container == null) {
                val layoutManager = CenterLayoutManagerWithInitPosition(recyclerView.context).apply {
                    val screenWidth = recyclerView.resources.displayMetrics.widthPixels
                    val itemWidth = screenWidth - DensityUtils.dp2pxFloat(0f)
                    val padding = (screenWidth - itemWidth) / 2f

                    pendingOffset = padding.toInt()
                    pendingPosition = adapter.initialPosition
                    scrollSpeed = 1000f / itemWidth

                    if (controller.layoutStyle == 2) {
                        scrollOffset = DensityUtils.dp2px(24)
                    }
                }
                recyclerView.layoutManager = layoutManager
            }

            // The adapter is attached only after the layout manager is set.
            recyclerView.adapter = adapter
            // Stores the same key string that setBanners builds, so a later setBanners with this
            // list skips the data update.
            controller.bannerKeys =
                banners.joinToString("|", transform = BannerKeyMapper())
        }
    }
}
