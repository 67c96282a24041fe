/*
 * Shows a full-screen dialog for picking an upgrade level and reports the chosen index through
 * UpgradeLevelSelectListener. showUpgradeDialog must be called first: it gives MTSub a loading
 * callback and the session token, stores the config, levels and product id, then shows the
 * fragment. createContentView builds the binding from required child views. onViewCreated fills a
 * RecyclerView of PriceStrikeItem rows, or shows a collapsed preferred-level card when the first
 * level is preferred. onClick and onEvent handle close, expand, explain and row clicks, tracking
 * events before dismissing.
 */
package com.renvozo.library.mtsubxml.ui

import app.account2.MTAccountProvider
import app.account2.SessionHolder
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.common.FullScreenDialogFragment
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.product.ItemSpacingDecoration
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.ProductLevelUpExplainDialog
import app.analytics.SubStatistics as PointTracker
import databinding.UpgradeDialogBinding
import app.vip.ui.PriceStrikeItem
import billing.model.ProductListData
import app.account.MoneyFormatter
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseViewHolderHandler
import app.pricing.GlobalCallbacks
import app.pricing.PriceFormatter
import views.ViewFinder
import java.util.ArrayList
import java.util.HashMap

/**
 * 档位升降级弹窗页面
 */
class VipSubUpgradeDialog : FullScreenDialogFragment(), View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    /**
     * Receives either the adapter position of a tapped row or, when the dialog is closed without a
     * pick, the stored selectedIndex.
     */
    interface UpgradeLevelSelectListener {
        fun onLevelSelected(levelIndex: Int)
    }

    private val tag = "VipSubLevelUpFragment"

    private var listener: UpgradeLevelSelectListener? = null

    //选中的index
    private var selectedIndex: Int = 0

    private lateinit var binding: UpgradeDialogBinding

    /**
     * Filled only by showUpgradeDialog; if it is null, onViewCreated adds no rows and keeps the
     * empty list visible.
     */
    private var upLevels: List<ProductListData.UpLevel>? = null

    private var config: MTSubWindowConfigForServe =
        MTSubWindowConfigForServe()

    //档位ID
    private var productId: String = ""

    /**
     * Maps the single viewType to PriceStrikeItem; filled in onViewCreated before being handed to
     * the adapter.
     */
    private val holderMap: SparseArray<Class<out BaseViewHolderHandler<out Any>>> = SparseArray()
    private val viewType = 1
    private val adapter = BaseRecyclerViewAdapter()
    /**
     * Rows are appended in onViewCreated after setDataList has received this list. The adapter is
     * attached to the RecyclerView only after that.
     */
    private val items: MutableList<BaseRecyclerViewData<Any>> = ArrayList(8)

    /**
     * Must be called on a fresh instance before it is shown, since onViewCreated reads the fields
     * set here.
     */
    fun showUpgradeDialog(
        activity: FragmentActivity,
        config: MTSubWindowConfigForServe,
        levels: List<ProductListData.UpLevel>,
        productId: String,
        levelIndex: UpgradeLevelSelectListener
    ) {
        val sub = MTSub
        sub.setCustomLoadingCallback(GlobalCallbacks.listener)
        // 会话按需创建
        if (SessionHolder.session == null) {
            // A session is created only when none exists, so the !! below reads one set here or
            // earlier.
            SessionHolder.session = MTAccountProvider()
        }
        val session = SessionHolder.session!!
        sub.setUserIdAccessToken(session.accessToken)
        val bundle = android.os.Bundle()
        // The theme goes into the arguments under key_theme; config.themePathInt is also passed to
        // the explain dialog.
        bundle.putInt("key_theme", config.themePathInt)
        arguments = bundle
        //接收选择的index
        listener = levelIndex
        this.config = config
        upLevels = levels
        this.productId = productId
        show(activity.supportFragmentManager, tag)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.vipsub_fragment_product_levelup, container, false)

        // 查找必需的子 View，缺失时抛出带资源名的异常
        @Suppress("UNCHECKED_CAST")
        fun <T : View> requireChild(id: Int): T {
            // Throws NullPointerException with the resource name when the id is absent, so a
            // layout missing a view fails when the dialog is created.
            return ViewFinder.findChildViewById(id, view) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )
        }

        val preferredLayout: LinearLayoutCompat = requireChild(2131362273)
        val selectedIcon: FontIconView = requireChild(2131362292)
        // These views are only checked for presence and are not kept in the binding.
        requireChild<FrameLayout>(2131362293)
        requireChild<LinearLayoutCompat>(2131362338)
        // The inflated root must itself be a LinearLayoutCompat, or this cast throws
        // ClassCastException.
        val root = view as LinearLayoutCompat
        val divider: View = requireChild(2131362340)
        val moreLevelsLayout: LinearLayoutCompat = requireChild(2131362341)
        val levelList: RecyclerView = requireChild(2131362342)
        requireChild<TextView>(2131362343)
        val closeIcon: FontIconView = requireChild(2131362391)
        val explainIcon: FontIconView = requireChild(2131362398)
        val levelNameText: TextView = requireChild(2131362512)
        val originalPriceText: TextView = requireChild(2131362513)
        val priceText: TextView = requireChild(2131362522)
        val currencyText: TextView = requireChild(2131362523)
        binding = UpgradeDialogBinding(
            root,
            preferredLayout,
            selectedIcon,
            divider,
            moreLevelsLayout,
            levelList,
            closeIcon,
            explainIcon,
            levelNameText,
            originalPriceText,
            priceText,
            currencyText
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an attached activity setup stops here, leaving no listeners, rows or adapter.
        val context = activity ?: return

        // 设置弹窗背景与 Activity 主题一致
        dialog?.window?.let { win ->
            val typedValue = TypedValue()
            // Resolves a theme attribute by raw id and uses its data as the window background
            // colour.
            context.theme.resolveAttribute(2130969760, typedValue, true)
            win.setBackgroundDrawable(ColorDrawable(typedValue.data))
        }

        binding.closeIcon.setOnClickListener(this)
        binding.moreLevelsLayout.setOnClickListener(this)
        binding.explainIcon.setOnClickListener(this)
        binding.preferredLayout.setOnClickListener(this)

        // Every row uses this one viewType, so all levels render with PriceStrikeItem.
        holderMap.put(viewType, PriceStrikeItem::class.java)

        val decoration = ItemSpacingDecoration(
            view.context,
            DensityUtils.dpToPx(32),
            DensityUtils.dpToPx(0),
            DensityUtils.dpToPx(1)
        )

        binding.levelList.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        binding.levelList.addItemDecoration(decoration)
        adapter.setMode(themeOverride)
        adapter.viewHolderClasses = holderMap
        adapter.listener = this
        adapter.setDataList(items)

        // Defaults to the full list. The preferred card, expand row and divider replace it only
        // when the first level is preferred.
        binding.levelList.setVisibility(View.VISIBLE)
        binding.preferredLayout.setVisibility(View.GONE)
        binding.moreLevelsLayout.setVisibility(View.GONE)
        binding.divider.setVisibility(View.GONE)
        if (upLevels != null) {
            for ((sort, upLevel) in upLevels!!.withIndex()) {
                items.add(BaseRecyclerViewData(upLevel, viewType))
                // Only index 0 with preferred == 1 fills the card. A preferred level elsewhere
                // sets selectedIndex but keeps the list view.
                if (upLevel.preferred == 1 && sort == 0) {
                    binding.levelNameText.text = upLevel.levelName
                    binding.originalPriceText.text = PriceFormatter.formatAmountNoCountry(
                        MoneyFormatter.formatCentsAsMoney(upLevel.originalPrice),
                        upLevel.moneySymbol
                    )
                    // Adds strike-through to the existing paint flags so the original price shows
                    // crossed out.
                    binding.originalPriceText.setPaintFlags(binding.originalPriceText.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                    val mRawPrice = MoneyFormatter.formatCentsAsMoney(upLevel.price)
                    val currency = upLevel.moneySymbol
                    val isRuble = if (currency != null && currency.isNotBlank()) {
                        currency.trim() == "\u20bd"
                    } else {
                        // 无货币符号时按地区判断，此处地区为空
                        (null as String?).equals("RU", ignoreCase = true)
                    }
                    // isRuble is true only when the trimmed symbol equals U+20BD; a null or blank
                    // symbol gives false. When true, priceText gets the formatted amount with
                    // symbol and currencyText is emptied. Otherwise priceText shows the raw amount
                    // and currencyText the symbol.
                    binding.priceText.setText(if (isRuble) PriceFormatter.formatAmountNoCountry(
                        mRawPrice,
                        upLevel.moneySymbol
                    ) else mRawPrice)
                    binding.currencyText.text = if (isRuble) "" else upLevel.moneySymbol
                    binding.selectedIcon.isSelected = true
                    binding.selectedIcon.setText(R.string.vipsub_levelup_dialog_bern_subscribtion)
                    binding.levelList.setVisibility(View.GONE)
                    binding.preferredLayout.setVisibility(View.VISIBLE)
                    binding.moreLevelsLayout.setVisibility(View.VISIBLE)
                    binding.divider.setVisibility(View.VISIBLE)
                }
                // When several levels are flagged the last one wins; with none, selectedIndex
                // stays 0.
                if (upLevel.preferred == 1) {
                    selectedIndex = sort
                }
            }
        }
        // With one level there is nothing to expand to, so the expand row and divider are hidden
        // even when the card shows.
        if (upLevels != null && upLevels!!.size == 1) {
            binding.moreLevelsLayout.setVisibility(View.GONE)
            binding.divider.setVisibility(View.GONE)
        }

        // Attached after items is filled, so the first layout binds every row.
        binding.levelList.setAdapter(adapter)
    }

    override fun onClick(v: View?) {
        val id: Int? = v?.id
        // Closing without a pick reports selectedIndex (the preferred index or 0) and tracks a
        // close event carrying the product id.
        if (R.id.ivClose == id || R.id.clContent == id) {
            //没有点击立即订阅，返回选中的index
            listener?.onLevelSelected(selectedIndex)
            val map = HashMap<String, String>()
            map["product_id"] = productId
            PointTracker.trackEvent(
                "vip_upgrade_membership_halfwindow_close",
                customParams = map
            )
            dismiss()
        } else if (R.id.llContentView == id) {
            // Expands from the preferred card to the full list.
            binding.levelList.setVisibility(View.VISIBLE)
            binding.preferredLayout.setVisibility(View.GONE)
            binding.moreLevelsLayout.setVisibility(View.GONE)
            binding.divider.setVisibility(View.GONE)
        } else if (R.id.ivPlanExplain == id) {
            // Uses the theme, product id and trace id from the stored config.
            ProductLevelUpExplainDialog(
                requireActivity(),
                config.themePathInt,
                productId,
                config.pointArgs.traceId
            ).show()
        }
    }

    override fun onEvent(eventType: Int, position: Int, data: BaseRecyclerViewData<Any>, t: Any?) {
        // Only event type 1 is handled; rows whose data is not an UpLevel are ignored.
        if (eventType == 1) {
            val upLevel: ProductListData.UpLevel =
                if (data.data is ProductListData.UpLevel) data.data as ProductListData.UpLevel else return
            val map = HashMap<String, String>()
            map["product_id"] = productId
            map["level_name"] = upLevel.levelName
            map["level_period"] = upLevel.levelPeriod.toString()
            map["level_quantity"] = upLevel.levelQuantity.toString()
            map["original_price"] = upLevel.originalPrice.toString()
            map["price"] = upLevel.price.toString()
            PointTracker.trackEvent(
                "vip_upgrade_membership_level_subitem_click",
                customParams = map
            )
            //返回选中的index
            listener?.onLevelSelected(position)
            // The position reported just before matches the index in upLevels, because exactly one
            // row is added per level, in order.
            dismiss()
        }
    }
}
