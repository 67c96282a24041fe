/*
 * Feeds a RecyclerView carousel of VipSubBanner cards. It picks a video holder or a plain holder
 * for each item and, when there are two or more items, reports a near-endless item count whose
 * positions wrap onto data by modulo. Each bound item is stored in the view's R.id.tag_item_data
 * tag, and window attachment reads it back to bind the holder and tell the BannerListener which
 * banner was selected. Created holders are kept in activeHolders so releaseAllHolders can stop the
 * loop and release them, which also happens on detach. startAutomaticLoop picks an anchor holder
 * and starts its task, and holders that finish a loop call onViewHolderLoopComplete, which asks
 * the listener to reload.
 */
package com.renvozo.library.mtsubxml.ui.banner

import app.analytics.Logger2
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormeren.video.business.trim.TrimSwitchAction
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.widget.RoundedFrameLayout
import kotlin.jvm.internal.Ref
import kotlin.math.max
import recycler.base.VisibleChildFinder
import recycler.runOnHolders

class BannerAdapter(
    @JvmField val listener: BannerListener,
    val recyclerWidth: Int,
    val recyclerHeight: Int,
    val cornerRadius: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private companion object {
        private const val TAG = "VipSubBannerAdapter"

        /**
         * 轮播时更新卡片区域的 marginBottom：
         * 支持轮播时大于禁用轮播
         */
        private const val KEY_DOT_SPACE_ENABLE = 40
        private const val KEY_DOT_SPACE_DISABLE = 20
    }

    /**
     * Set in onAttachedToRecyclerView and cleared on detach; each holder receives the value
     * current at its creation, so a holder created while this is null gets null.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Taken lazily from the first parent's context in onCreateViewHolder and reused after that;
     * cleared on detach so the next attach takes a fresh one.
     */
    var layoutInflater: LayoutInflater? = null

    /**
     * Backing list for every position; with two or more entries, position p shows data[p %
     * data.size].
     */
    val data = mutableListOf<VipSubBanner>()

    /**
     * One shared instance, set on every item view this adapter creates.
     */
    val viewClickListener = BannerClickListener(this)

    /**
     * 已成功加载过的 Banner 图片 URL 记录。
     */
    val loadedImageUrls = mutableSetOf<String>()

    /**
     * 已创建的 ViewHolder 集合。
     */
    val activeHolders = UniqueSet<VipSubBannerViewHolder>()

    /** 返回 true 时允许轮播 */
    var shouldLoop: () -> Boolean = { true }

    /**
     * Type 2 selects the video layout and VideoBannerViewHolder in onCreateViewHolder; every other
     * item is type 1, including a position whose lookup misses.
     */
    override fun getItemViewType(position: Int): Int {
        val banner = data.getOrNull(position % data.size)
        if (banner != null && banner.isVipType) {
            return 2
        }
        return 1
    }

    /**
     * Matches by equals, so with duplicate banners the first equal one wins; returns -1 when
     * absent.
     */
    fun indexOfItem(item: VipSubBanner): Int =
        data.indexOfFirst { it == item }

    /**
     * With two or more items, Int.MAX_VALUE - 1 positions let swiping seem endless in both
     * directions from initialPosition; otherwise the real count is used, so a single banner does
     * not scroll.
     */
    override fun getItemCount(): Int = if (isLoopable()) {
        Int.MAX_VALUE - 1
    } else {
        data.size
    }

    /**
     *  是否可循环
     */
    fun isLoopable(): Boolean {
        return data.size >= 2
    }

    /**
     * Rounds half the item count down to a multiple of data.size so the start shows data[0]: with
     * 4 items, 2147483646 / 2 = 1073741823, minus 1073741823 % 4 = 3, gives 1073741820, and
     * 1073741820 % 4 = 0.
     */
    val initialPosition: Int
        get() = if (isLoopable()) {
            // 从中间位置切入，使得循环列表没有边界
            max(0, itemCount / 2 - itemCount / 2 % data.size)
        } else {
            0
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = this.layoutInflater ?: LayoutInflater.from(parent.context).also {
            this.layoutInflater = it
        }

        val holder = if (2 == viewType) {
            val view = inflater.inflate(
                R.layout.msxml_vip_sub_banner_video_item,
                parent,
                false,
            )
            VideoBannerViewHolder(
                this,
                view,
                recyclerWidth,
                recyclerHeight,
                recyclerView,
                cornerRadius,
            )
        } else {
            val view = inflater.inflate(
                R.layout.msxml_vip_sub_tab_btn_item,
                parent,
                false,
            )
            VipSubBannerViewHolder(
                this,
                view,
                recyclerWidth,
                recyclerHeight,
                recyclerView,
                cornerRadius,
            )
        }

        // Registered here so releaseAllHolders can reach every holder this adapter created, not
        // only those currently on screen.
        activeHolders.items.add(holder)
        holder.itemView.setOnClickListener(viewClickListener)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both holder types extend VipSubBannerViewHolder, so the cast holds for every holder this
        // adapter creates.
        holder as VipSubBannerViewHolder
        val item = data.getOrNull(position % data.size) ?: return
        val subTitleView = holder.subTitleView
        Logger2.d("VipSubBannerViewHolder", "bindViewHolder")
        // Read back by onViewAttachedToWindow and by VideoBannerViewHolder.bindViewHolderToWindow,
        // which have only the holder to work from.
        holder.itemView.setTag(R.id.tag_item_data, item)
        holder.loadImages(item.coverUri, item.pageCover)
        // 副标题为空时隐藏
        if (!item.tab_button_text.isNullOrEmpty()) {
            subTitleView.text = item.tab_button_text
            subTitleView.visibility = View.VISIBLE
        } else {
            subTitleView.visibility = View.GONE
        }
        holder.titleView.text = item.banner_title
        // Also run in onViewAttachedToWindow, so a holder that is reattached without a new bind
        // still gets the current height and margin.
        updateBottomMargin(holder)
    }

    /**
     * RecyclerView.setAdapter() 时回调。
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    /**
     * RecyclerView.setAdapter(null) 时回调，释放所有 ViewHolder。
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Holders are released before recyclerView is cleared, because stopAutomaticLoop inside
        // releaseAllHolders reaches the holders through recyclerView.
        releaseAllHolders()
        this.recyclerView = null
        layoutInflater = null
        // Cleared along with the holders, so a later attach starts with no URLs marked as loaded.
        loadedImageUrls.clear()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * ViewHolder 的 itemView 进入视窗时回调。
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val vh = holder as VipSubBannerViewHolder
        // Runs in this order: margin first, then the holder's window binding, then the listener
        // learns which banner is showing; a view without an item tag skips the selection call.
        updateBottomMargin(vh)
        vh.bindViewHolderToWindow()
        (vh.itemView.getTag(R.id.tag_item_data) as? VipSubBanner)?.let { banner ->
            val bannerPosition = indexOfItem(banner)
            listener.selectItem(banner)
        }
    }

    /**
     * Only type 1 holders are changed, and each property is written only when it differs, so
     * repeated binds and attaches trigger no extra layout.
     */
    fun updateBottomMargin(vh: VipSubBannerViewHolder) {
        // 容器高度与 RecyclerView 高度保持一致
        if (vh.bannerType == 1) {
            // A non-positive height means the RecyclerView is sized by MATCH_PARENT or
            // WRAP_CONTENT, whose constants are negative, so in that case the container is left
            // alone.
            vh.recyclerView?.layoutParams?.height?.takeIf { recyclerHeight ->
                recyclerHeight > 0
            }?.let { recyclerHeight ->
                val rectWrapper = vh.itemView.findViewById<RoundedFrameLayout>(R.id.container)!!
                if (rectWrapper.layoutParams.height != recyclerHeight) {
                    val params = (rectWrapper.layoutParams)
                    params.height = recyclerHeight
                    rectWrapper.requestLayout()
                }
            }
        }
        // Equals isLoopable combined with the shouldLoop hook: for example, 3 banners with
        // shouldLoop returning false still get the 20 dp margin.
        val loopEnabled = data.size > 1 && shouldLoop.invoke()
        val coverImage = vh.backgroundImage
        if (vh.bannerType == 1) {
            val layoutParams = coverImage.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                val targetBottomMargin = if (loopEnabled) {
                    DensityUtils.dpToPx(KEY_DOT_SPACE_ENABLE)
                } else {
                    DensityUtils.dpToPx(KEY_DOT_SPACE_DISABLE)
                }
                if (layoutParams.bottomMargin != targetBottomMargin) {
                    layoutParams.bottomMargin = targetBottomMargin
                    coverImage.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * ViewHolder 的 itemView 脱离视窗时回调。
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as VipSubBannerViewHolder).unbindViewHolderFromWindow()
    }

    /**
     * ViewHolder 被 RecyclerView 回收时回调
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as VipSubBannerViewHolder).let {
            it.unbindViewHolderFromWindow()
            super.onViewRecycled(it)
        }
    }

    fun setData(dataSet: List<VipSubBanner>) {
        // List equality compares content, so an equal list skips the copy, and passing data itself
        // keeps clear() from emptying the source before addAll; notifyDataSetChanged runs in every
        // case.
        if (dataSet != data) {
            data.clear()
            data.addAll(dataSet)
        }
        notifyDataSetChanged()
    }


    /**
     * 循环播放任务已完成，通知监听方
     */
    fun onViewHolderLoopComplete(holder: VipSubBannerViewHolder) {
        // A single-banner list never reloads, which matches the check in completeLoop.
        if (!isLoopable()) {
            return
        }
        listener.reload()
    }

    /**
     * 停止轮播并释放所有已创建的 ViewHolder
     */
    fun releaseAllHolders() {
        // The loop is stopped with ignoreLoadingState true before any holder is released.
        stopAutomaticLoop(true)
        val release = TrimSwitchAction(1)
        val holders = activeHolders.items
        // Iterates a copy made by toList and then empties the set, so the next round of releases
        // starts from nothing.
        holders.toList().forEach { release.invoke(it) }
        holders.clear()
    }

    /**
     * 启动轮播任务
     *
     * @param holder 指定需要启动的 ViewHolder。
     *               传入 null 时从 RecyclerView 的子 View 中查找。
     */
    fun startAutomaticLoop(holder: RecyclerView.ViewHolder?) {
        Logger2.d(TAG, "startAutomaticLoopTask")
        // 优先使用传入的 Holder；未传入时遍历子 View 查找锚点
        val startAnchor = holder ?: recyclerView?.let { view ->
            val rect = Rect()
            // These Ref boxes are shared with VisibleChildFinder so it can keep its choice across
            // the per-child calls; found.element stays null when no child is chosen.
            val maxVisibleSize = Ref.IntRef()
            val bestPosition = Ref.IntRef()
            val found = Ref.ObjectRef<RecyclerView.ViewHolder?>()
            val finder = VisibleChildFinder(rect, maxVisibleSize, bestPosition, found, view)
            for (index in 0 until view.childCount) {
                view.getChildAt(index)?.let { child -> finder.invoke(child) }
            }
            found.element
        }
        (startAnchor as? VipSubBannerViewHolder)?.startTask()

        // Runs even when no anchor was found or the anchor is not a banner holder, passing the
        // possibly null anchor.
        recyclerView?.runOnHolders(ReleaseOtherHolder(startAnchor))
    }

    /**
     * 停止当前正在播放的循环效果
     */
    fun stopAutomaticLoop(ignoreLoadingState: Boolean) {
        Logger2.d(TAG, "stopAutomaticLoopTask")
        // Applies only to holders currently inside recyclerView; nothing happens while the adapter
        // is detached.
        recyclerView?.runOnHolders(SetHolderVisibility(ignoreLoadingState))
    }
}
