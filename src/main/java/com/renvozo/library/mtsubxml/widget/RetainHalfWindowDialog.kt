/*
 * Builds and shows a half-screen retention dialog from the popup config: headline, subtitle, buy
 * button, close icon, background photo and an optional auto-looping banner carousel. show styles
 * the window, calls the base show, inflates and wires the layout, sets the content view and
 * finally logs an exposure event. The dialog is itself the carousel's BannerListener. reload
 * advances the carousel one item, guarded by flags shared with autoScroller. dismiss tears the
 * carousel down and then notifies dismissListener.
 */
package com.renvozo.library.mtsubxml.widget

import app.analytics.SubStatistics
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.bumptech.glide.Glide
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManagerWithInitPosition
import com.renvozo.library.mtsubxml.ui.BannerItemDecoration
import com.renvozo.library.mtsubxml.ui.banner.BannerAdapter
import com.renvozo.library.mtsubxml.ui.banner.BannerListener
import databinding.RetainHalfWindowBinding
import dialog.ComponentBaseDialog
import billing.model.PopupConfigData
import billing.model.ProductListData
import app.pricing.SubscribeTrackHelper
import app.pricing.ViewUtils
import java.util.ArrayList
import java.util.HashMap

/**
 * 半屏挽留
 * @property activity 外部传递过来的上下文
 */
class RetainHalfWindowDialog constructor(
        private val activity: FragmentActivity,
        @StyleRes val theme: Int,
        val dataList: PopupConfigData.PopupConfig,
        val pointArgs: MTSubWindowConfig.PointArgs,
        val retainInfo: ProductListData.ListData?,
        val dismissListener: DialogInterface.OnClickListener,
        val positiveButtonClickListener: DialogInterface.OnClickListener,
) : ComponentBaseDialog(activity, theme), BannerListener {

    /**
     * 图片滑动recyclerView
     */
    var recyclerView: RecyclerView? = null

    /**
     * Created in show only when banners exist and the activity is alive; set back to null in
     * dismiss.
     */
    var bannerAdapter: BannerAdapter? = null

    /**
     * Banner列表滑动监听器
     */
    val autoScroller = VipSubBannerScrollListener(this)


    /**
     * Layout listener registered on the carousel in show, then unregistered and set to null in
     * dismiss. It stays null when no carousel was built.
     */
    @JvmField var scrollListener: BannerLayoutListener? = null

    override fun show() {
        // Window styling happens before super.show. It copies the activity's system UI flags plus
        // LAYOUT_STABLE and applies a navigation bar colour and a window background colour, each
        // resolved from a theme attribute.
        window?.let {
            it.decorView.systemUiVisibility =
                (activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            // 导航栏颜色取自Activity主题中的属性
            val navColorValue = TypedValue()
            activity.theme.resolveAttribute(2130969899, navColorValue, true)
            it.setNavigationBarColor(navColorValue.data)
            // 窗口背景色取自Dialog主题中的属性
            val typedValue = TypedValue()
            context.theme.resolveAttribute(2130969760, typedValue, true)

            val cornerDrawableColor = typedValue.data

            it.setBackgroundDrawable(ColorDrawable(cornerDrawableColor))
        }
        super.show()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The inflater is cloned with a ContextThemeWrapper for the dialog theme, so the layout's
        // attributes resolve against that theme.
        val binding = RetainHalfWindowBinding.inflate(
            inflater.cloneInContext(ContextThemeWrapper(context, theme)), null, false
        )
        val recyclerView = binding.bannerVpRv
        this.recyclerView = recyclerView

        binding.mainTv.text = dataList.mainText
        binding.subTv.text = dataList.subText

        binding.buyTv.text = dataList.btnText
        binding.buyTv.setOnClickListener(RetainBuyClickListener(this))
        binding.cancelIcon.setOnClickListener(RetainCancelClickListener(this))
        Glide.with(binding.ivPhoto)
            .load(dataList.backgroundPicUrl).into(binding.ivPhoto)
        // Carousel setup is skipped for a destroyed or finishing activity, but the scroll
        // listener, decoration and snap helper further down are still attached.
        if (!activity.isDestroyed && !activity.isFinishing) {
            // With no banners the list is hidden, and no adapter or layout listener is created.
            if (dataList.banners.isEmpty()) {
                recyclerView?.visibility = View.GONE
            } else {
                recyclerView?.let { recyclerView ->
                    scrollListener = BannerLayoutListener(recyclerView, this)
                    ViewUtils.addLayoutListener(recyclerView, scrollListener)
                    val bannerAdapter = BannerAdapter(
                        this,
                        0,
                        0,
                        -1
                    )
                    this.bannerAdapter = bannerAdapter
                    val bannerList = ArrayList<com.renvozo.library.mtsubxml.api.VipSubBanner>()
                    // Each config banner becomes a VipSubBanner. For materialType 1 the file URL
                    // is kept and the cover is empty. For any other type the two URLs trade
                    // places: the config's cover URL fills the file slot and its file URL fills
                    // the cover slot.
                    for (banner in dataList.banners) {
                        var fileUrl: String = banner.coverUrl
                        var coverUrl = banner.fileUrl
                        if (banner.materialType == 1) {
                            fileUrl = banner.fileUrl
                            coverUrl = ""
                        }
                        bannerList.add(
                            com.renvozo.library.mtsubxml.api.VipSubBanner(
                                banner.promoteMaterialId,
                                banner.materialType,
                                fileUrl,
                                coverUrl,
                                banner.skipUrl
                            )
                        )
                    }
                    bannerAdapter.setData(bannerList)

                    val context = recyclerView.context
                    val layoutManager = CenterLayoutManagerWithInitPosition(
                        context
                    )

                    // The banner width is the screen width minus 26dp, so spaceWidth always equals
                    // half of 26dp in pixels, whatever the screen. For example, if 26dp is 78px
                    // the offset is 39px. That offset is paired with the adapter's initial
                    // position as the layout manager's pending start.
                    val displayWidth = recyclerView.resources.displayMetrics.widthPixels -
                            DensityUtils.dp2Pixel(26f)

                    val spaceWidth = (recyclerView.resources.displayMetrics.widthPixels - displayWidth) / 2f
                    val paddingOffset = spaceWidth.toInt()

                    layoutManager.pendingOffset = paddingOffset
                    layoutManager.pendingPosition = bannerAdapter.initialPosition

                    val baseScrollSpeed = 1000
                    // Scroll speed is 1000 divided by the banner width, so a wider banner gets a
                    // smaller value.
                    val realScrollSpeed = (baseScrollSpeed / displayWidth)
                    layoutManager.scrollSpeed = realScrollSpeed

                    recyclerView.layoutManager = layoutManager
                    recyclerView.adapter = bannerAdapter
                    // Automatic looping starts only after both the layout manager and the adapter
                    // are attached.
                    bannerAdapter.startAutomaticLoop(null)

                }
            }


        }
        // Runs whenever the binding has a list, even if setup above was skipped. PagerSnapHelper
        // makes a fling settle on a single item, and the decoration uses 16dp item spacing with an
        // 8dp second value.
        recyclerView?.let { recyclerView ->
            recyclerView.addOnScrollListener(autoScroller)
            val itemSpace = DensityUtils.dp2Pixel(16f)
            recyclerView.addItemDecoration(BannerItemDecoration(itemSpace, DensityUtils.dp2Pixel(8f), false, true))
            PagerSnapHelper().attachToRecyclerView(recyclerView)
        }
        // The content view is set last, after super.show and after all views are bound.
        setContentView(binding.root)
        // The exposure event is logged only when product info exists. The custom params are copied
        // into a new HashMap, so adding product fields leaves pointArgs' map unchanged.
        retainInfo?.let {
            val params = HashMap(pointArgs.customParams)
            SubscribeTrackHelper.putProductInfo(params, it)
            SubStatistics.onEvent(
                "vip_retain_halfwindow_exp",
                materialId = pointArgs.materialId,
                functionId = pointArgs.functionId,
                productType = it.productType,
                subPeriod = it.subPeriod,
                productId = it.productId,
                customParams = params
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Advances the carousel by one item. It returns early while the user is dragging or an earlier
     * automatic step is still pending, and also when there is no adapter or the adapter cannot
     * loop.
     */
    override fun reload() {
        val atomicBooleanDragging = autoScroller.isDragging
        val atomicBooleanAuto = autoScroller.isAutoNextPending

        if (atomicBooleanDragging.get() || atomicBooleanAuto.get()) {
            return
        }
        val bannerAdapter = bannerAdapter
        if (bannerAdapter == null || !bannerAdapter.isLoopable()) {
            return
        }
        recyclerView?.let { rv ->
            val currentPosition = rv.findWidestChildIndex()
            val newPosition = currentPosition + 1
            // The pending flag is set before scrolling, so further calls do nothing until that
            // flag is cleared.
            atomicBooleanAuto.set(true)
            rv.smoothScrollToPosition(newPosition) // 触发自动下一个
        }
    }

    override fun selectItem(banner: VipSubBanner) {

    }

    override fun onItemClicked(banner: VipSubBanner) {
    }

    override fun hostActivity(): FragmentActivity = activity


    /**
     * Detaches the adapter, both listeners and the layout manager, and drops every carousel
     * reference before the base dismiss. dismissListener then receives BUTTON_NEGATIVE on every
     * dismiss, whatever triggered it.
     */
    override fun dismiss() {
        bannerAdapter?.releaseAllHolders()
        recyclerView?.removeOnScrollListener(autoScroller)
        recyclerView?.let { rv ->
            ViewUtils.removeLayoutListener(rv, scrollListener)
        }
        scrollListener = null
        recyclerView?.adapter = null
        recyclerView?.layoutManager = null
        bannerAdapter = null
        recyclerView = null
        super.dismiss()
        dismissListener.onClick(this, DialogInterface.BUTTON_NEGATIVE)
    }


}
