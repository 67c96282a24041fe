/*
 * Binds a selectable plan row inflated under a theme picked by the view type, keeping one
 * selection across rebinds through the class-wide lastSelectedPosition. Each bind applies the
 * cached row height if one is set, fills name, unit labels, prices and the promotion badge, and
 * then decides selection. A remembered position wins, and only when none is remembered does a
 * preferred plan become selected. A newly adopted selection is stored and announced through
 * dispatchGlobalEvent, and setSelectedState updates the row and its check icon together.
 */
package app.vip.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.pricing.PriceFormatter
import app.subscription2.OrderExtensions
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.widget.FontIconView
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseViewHolder
import recycler.base.BaseViewHolderHandler
import android.view.ContextThemeWrapper as ThemedContext
import com.lormeren.video.R

class SelectablePlanItem : BaseViewHolderHandler<ProductListData.ListData>() {

    @JvmField var rootLayout: ConstraintLayout? = null
    private var iconView: FontIconView? = null
    private var nameView: TextView? = null
    private var priceView: TextView? = null
    private var originalPriceView: TextView? = null
    private var monthlyPriceView: TextView? = null
    private var badgeView: TextView? = null

    companion object {
        @JvmField var lastSelectedPosition = -1
        /**
         * Zero means no height is cached. Any positive value is forced onto every row at bind
         * time.
         */
        @JvmField var cachedItemHeight = 0
    }

    override fun getLayoutRes(): Int = R.layout.mtsub_vip_item_selectable_plan

    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        // viewType is used as the theme resource for ContextThemeWrapper, so the adapter's view
        // types must be style resource ids. attachToRoot false leaves attaching the view to the
        // RecyclerView.
        return LayoutInflater.from(ThemedContext(parent.context, viewType))
            .inflate(R.layout.mtsub_vip_item_selectable_plan, parent, false)
    }

    override fun onBindData(
        viewHolder: BaseViewHolder,
        currentData: BaseRecyclerViewData<ProductListData.ListData>,
        position: Int,
    ) {
        rootLayout?.let { layout ->
            layout.layoutParams = layout.layoutParams?.apply {
                // Only a positive cached height overrides the layout. Otherwise the height from
                // the inflated layout is kept.
                if (cachedItemHeight > 0) {
                    height = cachedItemHeight
                }
            }
        }
        val data = currentData.data
        nameView?.text = data.meidouRights.count
        originalPriceView?.text = data.coinPlularValue
        priceView?.text = PriceFormatter.formatProductPrice(OrderExtensions.formatTrialPrice(data), data)
        monthlyPriceView?.text = PriceFormatter.formatProductPrice(
            OrderExtensions.formatMonthlyPrice(data),
            data
        ) + "/" + data.coinSingularValue
        badgeView?.run {
            text = data.promotionBanner
            // isBlank also hides a banner made only of whitespace.
            visibility = if (data.promotionBanner.isBlank()) View.GONE else View.VISIBLE
        }
        // Keep the remembered selection, or fall back to the preferred plan when none is remembered
        val isSelected = lastSelectedPosition == position ||
                (lastSelectedPosition < 0 && data.preferred == 1)
        setSelectedState(isSelected)
        // The event fires only when the selection moves to this row, so rebinding the already
        // selected row does not dispatch again.
        if (isSelected && lastSelectedPosition != position) {
            lastSelectedPosition = position
            dispatchGlobalEvent(1, position, rootLayout)
        }
        rootLayout?.setOnClickListener(IndexClickListener(position, this))
    }

    override fun onItemViewCreated(rootView: View) {
        rootLayout = rootView.findViewById(R.id.mtsub_vip__sl_stroke_layout)
        iconView = rootView.findViewById(R.id.mtsub_vip__iv_check)
        nameView = rootView.findViewById(R.id.mtsub_vip__tv_name)
        priceView = rootView.findViewById(R.id.mtsub_vip__tv_price)
        originalPriceView = rootView.findViewById(R.id.mtsub_vip__tv_coin_plural_value)
        monthlyPriceView = rootView.findViewById(R.id.mtsub_vip__tv_monthly_price)
        badgeView = rootView.findViewById(R.id.mtsub_vip__tv_description)
    }

    /**
     * Sets the row and icon selected flags together, showing the check glyph only when selected.
     * Otherwise it clears the text so a recycled row keeps no stale mark.
     */
    fun setSelectedState(selected: Boolean) {
        rootLayout?.isSelected = selected
        iconView?.isSelected = selected
        if (selected) {
            iconView?.setText(R.string.mtsub_vip__font_icon_success)
        } else {
            iconView?.text = null
        }
    }
}
