/*
 * Binds one product plan row in a recycler list. View references are looked up once in
 * onItemViewCreated, and each onBindData call fills them from a ProductListData.ListData entry. A
 * bind shows or hides the promotion banner, writes the plan name, trial price and per-unit monthly
 * price, and attaches a click listener that carries the row position. A plan flagged preferred is
 * drawn selected, reported through dispatchGlobalEvent and recorded in a position shared by every
 * instance of the class.
 */
package app.vip.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.pricing.PriceFormatter
import app.subscription2.OrderExtensions
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseViewHolder
import recycler.base.BaseViewHolderHandler
import com.lormeren.video.R

class FontIconPlanCard : BaseViewHolderHandler<ProductListData.ListData>() {

    /**
     * Null until onItemViewCreated runs; every use in onBindData goes through a safe call, so a
     * bind before view lookup leaves the views untouched instead of throwing.
     */
    private var backgroundLayout: MtSubGradientBackgroundLayout? = null
    private var descriptionView: TextView? = null
    private var nameView: TextView? = null
    @JvmField var iconView: FontIconView? = null
    private var priceView: TextView? = null
    private var originalPriceView: TextView? = null
    private var monthlyPriceView: TextView? = null
    @JvmField var containerLayout: LinearLayoutCompat? = null

    override fun getLayoutRes(): Int = R.layout.mtsub_vip__item_font_icon_plan

    override fun onBindData(
        viewHolder: BaseViewHolder,
        currentData: BaseRecyclerViewData<ProductListData.ListData>,
        position: Int,
    ) {
        val data = currentData.data
        if (data.promotionBanner.isEmpty()) {
            // INVISIBLE rather than GONE keeps the banner's layout space, so rows with and without
            // a banner take the same room. The old description text is left in place, only hidden.
            backgroundLayout?.visibility = View.INVISIBLE
        } else {
            backgroundLayout?.visibility = View.VISIBLE
            descriptionView?.text = data.promotionBanner
        }
        nameView?.text = data.meidouRights.count

        priceView?.text = PriceFormatter.formatProductPrice(
            OrderExtensions.formatTrialPrice(data),
            data
        )
        // If the formatter returns "1.99" and coinSingularValue is "month", this view reads
        // "1.99/month".
        monthlyPriceView?.text = PriceFormatter.formatProductPrice(
            OrderExtensions.formatMonthlyPrice(data),
            data
        ) + "/" + data.coinSingularValue
        // The view held as originalPriceView receives the plural unit label here, not a price.
        originalPriceView?.text = data.coinPlularValue
        containerLayout?.setOnClickListener(TabClickListener(position, this))

        // Only the value 1 counts as preferred. The other branch clears the icon text and
        // selection, so a recycled row keeps no stale check mark.
        if (data.preferred == 1) {
            containerLayout?.isSelected = true
            dispatchGlobalEvent(1, position, containerLayout)
            // Stored in the companion object, so it is shared by all instances, and the most
            // recently bound preferred row overwrites earlier ones.
            lastSelectedPosition = position
            iconView?.setText(R.string.mtsub_vip__font_icon_success)
            iconView?.isSelected = true
        } else {
            containerLayout?.isSelected = false
            iconView?.text = null
            iconView?.isSelected = false
        }
    }

    override fun onItemViewCreated(rootView: View) {
        backgroundLayout = rootView.findViewById(R.id.mtsub_vip__gl_background_layout)
        descriptionView = rootView.findViewById(R.id.mtsub_vip__tv_description)
        nameView = rootView.findViewById(R.id.mtsub_vip__tv_name)
        iconView = rootView.findViewById(R.id.mtsub_vip__iv_check)
        originalPriceView = rootView.findViewById(R.id.mtsub_vip__tv_coin_plural_value)
        priceView = rootView.findViewById(R.id.mtsub_vip__tv_current_price)
        monthlyPriceView = rootView.findViewById(R.id.mtsub_vip__tv_monthly_price)
        containerLayout = rootView.findViewById(R.id.mtsub_vip__cl_container)
    }

    companion object {
        /**
         * Starts at -1, meaning no preferred row has been bound yet.
         */
        @JvmField var lastSelectedPosition = -1
    }
}
