/*
 * Binds one subscription banner item in a RecyclerView: it sizes and rounds the image frame by
 * banner type, loads the cover (and, for type 1, a page background) through Glide, and drives a
 * timed auto-scroll to the next item. The constructor sizes the frame once, while
 * bindViewHolderToWindow reads the VipSubBanner stored in the item view's tag and calls
 * loadImages. The cover ImageView keeps a (url, success) pair under its own id as a tag so a
 * repeated bind of the same URL can skip reloading. startTask, pauseTask, stopTask and the
 * runnable share the taskRunning flag, which keeps at most one scroll post queued per holder, and
 * unbindViewHolderFromWindow cancels it and frees images.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.gif.GifDrawable as AnimatedDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation as AnimatedDrawableTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import com.renvozo.library.mtsubxml.widget.RoundedFrameLayout
import app.analytics.Logger2 as Logger
import app.pricing.ScreenUtils
import com.nordadex.uikit.invisible
import java.util.concurrent.atomic.AtomicBoolean

open class VipSubBannerViewHolder(
    val callback: BannerAdapter,
    itemView: View,
    val bannerType: Int,
    topViewHeight: Int,
    val recyclerView: RecyclerView?,
    private val placeholderResId: Int
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The `!!` makes construction throw if the inflated layout lacks this id; the same holds for
     * the other views looked up here.
     */
    val coverImage: ImageView = itemView.findViewById<ImageView>(R.id.iv_cover)!!

    val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_title)!!

    val subTitleView: TextView = itemView.findViewById<TextView>(R.id.tv_sub_title)!!

    val backgroundImage: ImageView = itemView.findViewById<ImageView>(R.id.iv_background)!!

    /**
     * Bound to the main looper, so the auto-scroll runnable always runs on the UI thread and can
     * touch the layout manager directly.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * True while a scroll post is queued; startTask, pauseTask, stopTask, unbind and the runnable
     * all flip it with getAndSet so a post is added or removed only once.
     */
    val taskRunning = AtomicBoolean(false)

    private val autoScrollTask = AutoScrollRunnable(this)

    init {
        // Runs during construction, so sizing happens once per holder and not on each bind.
        initLayoutParams(topViewHeight)
    }

    fun loadImages(coverUrl: String?, pageCover: String?) {
        Logger.debug("VipSubBannerViewHolder", "bindCoverUI($coverUrl)")
        // An empty or null cover URL leaves the current image and tag untouched, and the
        // background is not loaded either.
        if (coverUrl.isNullOrEmpty()) {
            return
        }
        // Only type 1 banners show the full-page background image behind the cover.
        if (bannerType == 1) {
            Glide.with(callback.listener.hostActivity()).load(pageCover).diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(backgroundImage)
        }
        val oldTag = coverImage.getTag(R.id.iv_cover) as? Pair<*, *>
        val oldUrl = oldTag?.first as? String
        val oldResult = (oldTag?.second as? Boolean) ?: false
        // 判断图片是否存在
        val oldDrawable: Drawable? = coverImage.drawable
        // A BitmapDrawable counts as usable only while its bitmap exists and is not recycled; any
        // other non-animated drawable counts as usable; an animated drawable or no drawable never
        // does, so animated covers are always reloaded.
        val isValid: Boolean = when (oldDrawable) {
            is BitmapDrawable -> {
                val bitmap = oldDrawable.bitmap
                bitmap != null && !bitmap.isRecycled
            }

            null -> {
                false
            }

            !is AnimatedDrawable -> {
                true
            }

            else -> {
                false
            }
        }
        // 判断逻辑
        // 1. 已经加载过 & 结果成功 & URL 一样 & 图片没被回收 -> 秒切换模式
        val canSkip = oldResult && oldUrl == coverUrl && coverImage.drawable != null && isValid
        when {
            canSkip -> {
                onCoverLoadComplete(true)
                return
            }
            // 2. 旧图已不可用 -> 清空
            !isValid && oldDrawable != null -> {
                coverImage.setImageDrawable(null)
            }
        }
        Logger.debug("VipSubBannerViewHolder", "onCoverLoadStart")
        coverImage.invisible()
        Logger.debug("VipSubBannerViewHolder", "showLoading")
        // Only a usable non-bitmap, non-animated drawable is reused as the placeholder, so the old
        // picture stays visible while the new one loads.
        val placeholder: Drawable? = when {
            oldDrawable is BitmapDrawable -> null
            oldDrawable is AnimatedDrawable -> null
            oldDrawable != null -> oldDrawable
            else -> null
        }
        // The result flag is reset to false before the request, so a later bind with the same URL
        // does not skip unless the flag is set to true again.
        coverImage.setTag(R.id.iv_cover, coverUrl to false)
        // Rounds animated covers with a 2dp corner; optionalTransform leaves other decoded types
        // unchanged.
        val roundParams = AnimatedDrawableTransformation(RoundedCorners(DensityUtils.dpToPx(2)))
        var request = Glide.with(callback.listener.hostActivity())
            .load(coverUrl)
            .apply(
                RequestOptions()
                    .optionalTransform(AnimatedDrawable::class.java, roundParams)
            )
        request = when {
            placeholder != null -> request.placeholder(placeholder)
            // A placeholderResId of -1 means no placeholder resource, and the crossfade is turned
            // off instead.
            canSkip || placeholderResId == -1 -> {
                request.dontAnimate()
            }

            else ->
                request.placeholder(placeholderResId)
        }
        // DATA caches the original downloaded bytes on disk, so re-binding a recycled holder
        // decodes from disk rather than refetching.
        request.diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(BannerImageLoadListener(this, coverUrl))
            .into(coverImage)
            .clearOnDetach()
    }

    open fun bindViewHolderToWindow() {
        // Items without a VipSubBanner in this tag are ignored.
        val banner = itemView.getTag(R.id.tag_item_data) as? VipSubBanner ?: return
        loadImages(banner.coverUri, banner.pageCover)
    }

    open fun closeLoading() {
        Logger.debug("VipSubBannerViewHolder", "closeLoading")
    }

    fun initLayoutParams(allViewHeight: Int) {
        Logger.debug("VipSubBannerViewHolder", "init layoutParams")
        val imageFrameLayout = itemView.findViewById<RoundedFrameLayout>(R.id.fl_image_root)!!
        when (bannerType) {
            0 -> {
                val dimensions = imageFrameLayout.resources.displayMetrics
                // Type 0 spans the screen minus 32dp; for example with a 1080px screen at density
                // 3, width is 1080 − 96 = 984 and height is 984 × 0.50145775 ≈ 493.
                val adjustedWidth = dimensions.widthPixels - DensityUtils.dpToPx(32)
                imageFrameLayout.layoutParams.width = adjustedWidth
                imageFrameLayout.layoutParams.height = (adjustedWidth * 0.50145775f).toInt()
                val radius = resolveCornerRadius(imageFrameLayout, 0).toFloat()
                imageFrameLayout.apply {
                    topLeftRadius = radius
                    topRightRadius = radius
                    bottomLeftRadius = radius
                    bottomRightRadius = radius
                }
                imageFrameLayout.invalidate()
            }
            3 -> {
                val radius = resolveCornerRadius(imageFrameLayout, 3).toFloat()
                val designWidth = DensityUtils.dpToPx(280)
                // Type 3 passes its radius and a 280dp design width to the frame instead of
                // setting layout sizes here.
                imageFrameLayout.applyDynamicCornerRadius(radius, designWidth, radius)
            }
            1 -> {
                val parentWidth = imageFrameLayout.resources.displayMetrics.widthPixels
                imageFrameLayout.layoutParams.width = parentWidth
                // 根据 TopViewHeight 调整 Banner 高度，若 TopViewHeight 没有传递，则按屏幕宽度比例计算
                if (allViewHeight != 0) {
                    imageFrameLayout.layoutParams.height =
                        ScreenUtils.getScreenHeight(imageFrameLayout.context) - allViewHeight
                } else {
                    // Without a top height the frame keeps a fixed ratio: a 1080px width gives
                    // 1080 × 1.1146667 ≈ 1203px.
                    imageFrameLayout.layoutParams.height = (parentWidth * 1.1146667f).toInt()
                }
                val layoutParams = recyclerView?.layoutParams
                // The RecyclerView is only resized when its height is 0 or a
                // MATCH_PARENT/WRAP_CONTENT value, so an explicit pixel height set elsewhere is
                // kept.
                if (layoutParams != null && layoutParams.height <= 0) {
                    layoutParams.height = imageFrameLayout.layoutParams.height
                    recyclerView?.layoutParams = layoutParams
                }
                Logger.debug("allViewHeight", "mAllViewHeight:$allViewHeight")
                val radius = resolveCornerRadius(imageFrameLayout, 1).toFloat()
                imageFrameLayout.apply {
                    // Type 1 sits at the top of the page, so only the bottom corners are rounded.
                    topLeftRadius = 0f
                    topRightRadius = 0f
                    bottomLeftRadius = radius
                    bottomRightRadius = radius
                }
                imageFrameLayout.invalidate()
                itemView.findViewById<MtSubGradientBackgroundLayout>(R.id.ll_content_root)!!.visibility = View.VISIBLE
            }
            2 -> {
                // Type 2 leaves 72dp of screen width unused and starts 24dp from the edge; at
                // density 3 on 1080px the width is 864 and the height 864 × 0.7066381 ≈ 610.
                val adjustedWidth = (imageFrameLayout.resources.displayMetrics.widthPixels - ((DensityUtils.dpToPx(24)) * 3))
                imageFrameLayout.layoutParams.width = adjustedWidth
                val layoutParamsMargin = (imageFrameLayout.layoutParams as ViewGroup.MarginLayoutParams)
                layoutParamsMargin.marginStart = DensityUtils.dpToPx(24)
                imageFrameLayout.layoutParams = layoutParamsMargin
                imageFrameLayout.layoutParams.height =
                    ((imageFrameLayout.resources.displayMetrics.widthPixels - ((DensityUtils.dpToPx(24)) * 3)) * 0.7066381f).toInt()
                val radius = resolveCornerRadius(imageFrameLayout, 2).toFloat()
                imageFrameLayout.apply {
                    topLeftRadius = radius
                    topRightRadius = radius
                    bottomLeftRadius = radius
                    bottomRightRadius = radius
                }
                imageFrameLayout.invalidate()
                itemView.findViewById<TextView>(R.id.tv_title)!!.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_sub_title)!!.visibility = View.VISIBLE
            }
        }
    }

    fun onCoverLoadComplete(
        success: Boolean
    ) {
        Logger.debug("VipSubBannerViewHolder", "onCoverLoadComplete($success)")
        //隐藏loading
        closeLoading()
    }

    open fun pauseTask(
        autoScroll: Boolean
    ) {
        Logger.debug("VipSubBannerViewHolder", "pauseTask")
        // Non-looping adapters never queue a scroll, so there is nothing to cancel.
        if (!callback.isLoopable()) {
            return
        }
        if (taskRunning.getAndSet(false)) {
            handler.removeCallbacks(autoScrollTask)
        }
    }

    open fun startTask() {
        Logger.debug("VipSubBannerViewHolder", "startTask")
        if (!callback.isLoopable()) {
            return
        }
        // getAndSet(true) makes repeated starts queue a single post; the first scroll fires 5
        // seconds later.
        if (!taskRunning.getAndSet(true)) {
            handler.postDelayed(autoScrollTask, 5_000)
        }
    }

    open fun stopTask() {
        Logger.debug("VipSubBannerViewHolder", "stopTask")
        // The flag is cleared before the loop check, so a holder of a non-looping adapter still
        // ends up marked as stopped.
        if (!taskRunning.getAndSet(false)) {
            return
        }
        if (!callback.isLoopable()) {
            return
        }
        handler.removeCallbacks(autoScrollTask)
    }

    /**
     * 清理 ViewHolder 资源
     */
    open fun unbindViewHolderFromWindow() {
        Logger.debug("VipSubBannerViewHolder", "unbindViewHolderFromWindow")
        //隐藏loading
        closeLoading()
        //停止任务序列
        taskRunning.set(false)
        // Cancelled regardless of the flag so no scroll runs after the holder leaves the window.
        handler.removeCallbacks(autoScrollTask)
        //检查页面状态
        val activity = callback.listener.hostActivity()
        // Image requests are cleared only when the host activity is going away, letting a visible
        // holder keep its images across detach and reattach.
        if (activity.isFinishing || activity.isDestroyed) {
            // Glide.with on a destroyed activity throws, so the application context is used for
            // clearing.
            val appContext = itemView.context.applicationContext
            Glide.with(appContext).clear(coverImage)
            Glide.with(appContext).clear(backgroundImage)

            //切断强引用
            coverImage.setImageDrawable(null)
            backgroundImage.setImageDrawable(null)
            // Dropping the tag forces a full reload the next time this holder binds.
            coverImage.setTag(R.id.iv_cover, null)
        }
    }

    private class AutoScrollRunnable(
        private val holder: VipSubBannerViewHolder
    ) : Runnable {

        override fun run() {
            val layoutManager = holder.recyclerView?.layoutManager ?: return
            val itemCount = layoutManager.itemCount
            if (itemCount < 2) {
                Logger.debug("VipSubBannerViewHolder", "start scroll failed!! item count is smaller than 2!")
                return
            }
            // Wraps to the first item after the last: at position 4 of 5 items the target is 0.
            val target = (holder.layoutPosition + 1) % itemCount
            Logger.debug("VipSubBannerViewHolder", "start scroll to $target")
            layoutManager.scrollToPosition(target)
            // Re-arms the loop only if no pause or stop happened meanwhile; clearing the flag
            // first lets startTask pass its check and post again.
            if (holder.taskRunning.getAndSet(false)) {
                holder.startTask()
            }
        }

    }

    companion object {

        const val DEFAULT_STYLE = 0

        private fun resolveCornerRadius(
            root: RoundedFrameLayout,
            type: Int
        ): Int {
            val styleAttrs: IntArray? = when (type) {
                1 -> {
                    intArrayOf(
                        R.attr.mtsub_vip_banner_corner_radius_1
                    )
                }
                2 -> {
                    intArrayOf(
                        R.attr.mtsub_vip_banner_corner_radius_3
                    )
                }
                0 -> {
                    intArrayOf(
                        R.attr.mtsub_vip_banner_corner_radius_4
                    )
                }
                3 -> {
                    intArrayOf(
                        R.attr.mtsub_vip_banner_corner_radius_5
                    )
                }
                else -> null
            }
            // Unknown types yield -1 before any attributes are read.
            styleAttrs ?: return -1
            val styleValuesTypedArray = TypedValue()
            root.context.obtainStyledAttributes(
                styleValuesTypedArray.resourceId,
                styleAttrs
            ).apply {
                // Reads the single attribute as a pixel dimension, returning -1 when it is not
                // set, and recycles the array before returning.
                return getDimensionPixelSize(0, -1).also {
                    recycle()
                }
            }
        }
    }

}
