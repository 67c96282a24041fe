/*
 * Binds a selectable plan card with a gradient stroke, inflating its own select layout. View
 * references are cached in onItemViewCreated. onBindData sets the banner visibility, name,
 * adapter-supplied icon and trial price, then attaches a PlanClickListener that holds the
 * position. A plan with preferred equal to 1 is drawn selected with the wider stroke and the main
 * theme color, reported through dispatchGlobalEvent and stored in the class-wide
 * lastSelectedPosition. Every other plan is drawn unselected with the thin stroke and the stroke
 * theme color.
 */
package app.vip.ui

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.pricing.ConfigHelper
import app.pricing.PriceFormatter
import app.subscription2.OrderExtensions
import billing.model.ProductListData
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseViewHolder
import recycler.base.BaseViewHolderHandler
import com.lormeren.video.R

class GradientPlanSelector : BaseViewHolderHandler<ProductListData.ListData>() {

    private var backgroundLayout: MtSubGradientBackgroundLayout? = null
    private var descriptionView: TextView? = null
    private var nameView: TextView? = null
    private var iconView: ImageView? = null
    @JvmField var priceView: TextView? = null
    @JvmField var strokeLayout: GradientStrokeLayout? = null

    override fun getLayoutRes(): Int = R.layout.mtsub_vip__item_gradient_plan_select

    override fun onBindData(
        viewHolder: BaseViewHolder, currentData: BaseRecyclerViewData<ProductListData.ListData>, position: Int
    ) {
        val data = currentData.data
        if (data.promotionBanner.isEmpty()) {
            // The banner stays in the layout as INVISIBLE, so its space is kept. Its stale text is
            // simply not shown.
            backgroundLayout?.visibility = View.INVISIBLE
        } else {
            backgroundLayout?.visibility = View.VISIBLE
            descriptionView?.text = data.promotionBanner
        }
        nameView?.text = data.meidouRights.count
        // When adapter is null, the message becomes the string "null" and the icon resource
        // becomes 0.
        iconView?.let { view ->
            ConfigHelper.loadImage(
                view, adapter?.emptyMessage.toString(), adapter?.emptyIconRes ?: 0
            )
        }

        priceView?.text = PriceFormatter.formatProductPrice(
            OrderExtensions.formatTrialPrice(data), data
        )

        strokeLayout?.setOnClickListener(PlanClickListener(position, this))
        // Every visual property is set in both branches, so a recycled view cannot carry over the
        // previous selection state.
        if (data.preferred == 1) {
            strokeLayout?.apply {
                isSelected = true
                // Stroke model 0 with 1.5dp marks the selected card, and model 1 with 1dp marks
                // the rest. Both widths are converted to pixels.
                setStrokeWidth(DensityUtils.dpToPx(1.5f))
                setStrokeModel(0)
            }
            dispatchGlobalEvent(1, position, strokeLayout)
            // Shared by all GradientPlanSelector instances, so the value reflects the most
            // recently bound preferred card.
            lastSelectedPosition = position
            priceView?.run {
                val value = TypedValue()
                // The attribute is resolved against the view's theme on each bind, with references
                // followed to the final color.
                context.theme.resolveAttribute(R.attr.subs_mainColor, value, true)
                setTextColor(value.data)
            }
        } else {
            strokeLayout?.apply {
                isSelected = false
                setStrokeWidth(DensityUtils.dpToPx(1f))
                setStrokeModel(1)
            }
            priceView?.run {
                val value = TypedValue()
                context.theme.resolveAttribute(R.attr.ma_strokeColor3, value, true)
                setTextColor(value.data)
            }
        }
    }

    override fun onItemViewCreated(rootView: View) {
        backgroundLayout = rootView.findViewById(R.id.mtsub_vip__gl_background_layout)
        descriptionView = rootView.findViewById(R.id.mtsub_vip__tv_description)
        nameView = rootView.findViewById(R.id.mtsub_vip__tv_name)
        iconView = rootView.findViewById(R.id.mtsub_vip__iv_icon)
        priceView = rootView.findViewById(R.id.mtsub_vip__tv_price)
        rootView.findViewById<ConstraintLayout>(R.id.mtsub_vip__cl_container)
        strokeLayout = rootView.findViewById(R.id.mtsub_vip__sl_stroke_layout)
    }

    companion object {
        /**
         * Holds -1 until a preferred card is bound.
         */
        @JvmField var lastSelectedPosition = -1
    }
}
