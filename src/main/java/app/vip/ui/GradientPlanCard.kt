/*
 * Binds a plan card whose selection is drawn as a gradient stroke. onItemViewCreated caches the
 * views, and onBindData fills the banner, name, icon and trial price from a
 * ProductListData.ListData item. The icon is loaded by ConfigHelper.loadImage from the adapter's
 * emptyMessage and emptyIconRes. A preferred plan gets the thicker stroke, stroke model 0 and the
 * theme's main color on its price, and it is announced through dispatchGlobalEvent with its
 * position stored class-wide. Any other plan gets the thin stroke, model 1 and the stroke color on
 * its price.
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

class GradientPlanCard : BaseViewHolderHandler<ProductListData.ListData>() {

    private var backgroundLayout: MtSubGradientBackgroundLayout? = null
    private var descriptionView: TextView? = null
    private var nameView: TextView? = null
    private var iconView: ImageView? = null
    @JvmField var priceView: TextView? = null
    @JvmField var strokeLayout: GradientStrokeLayout? = null

    override fun getLayoutRes(): Int = R.layout.mtsub_vip__item_gradient_plan

    override fun onBindData(
        viewHolder: BaseViewHolder,
        currentData: BaseRecyclerViewData<ProductListData.ListData>,
        position: Int,
    ) {
        val data = currentData.data
        if (data.promotionBanner.isEmpty()) {
            // INVISIBLE keeps the banner's space reserved, so cards line up whether or not they
            // carry a promotion.
            backgroundLayout?.visibility = View.INVISIBLE
        } else {
            backgroundLayout?.visibility = View.VISIBLE
            descriptionView?.text = data.promotionBanner
        }
        nameView?.text = data.meidouRights.count
        // With no adapter, emptyMessage.toString() runs on a null receiver and gives the text
        // "null", and the resource falls back to 0.
        iconView?.let { view ->
            ConfigHelper.loadImage(
                view,
                adapter?.emptyMessage.toString(),
                adapter?.emptyIconRes ?: 0
            )
        }

        priceView?.text = PriceFormatter.formatProductPrice(
            OrderExtensions.formatTrialPrice(data),
            data
        )

        strokeLayout?.setOnClickListener(OptionClickListener(position, this))
        // Both branches set selection, stroke width, stroke model and price color, so a recycled
        // card never keeps the previous item's look.
        if (data.preferred == 1) {
            strokeLayout?.apply {
                isSelected = true
                // The card uses 1.5dp when preferred and 1dp otherwise, each converted to pixels
                // for the device density.
                setStrokeWidth(DensityUtils.dpToPx(1.5f))
                setStrokeModel(0)
            }
            dispatchGlobalEvent(1, position, strokeLayout)
            // This field is shared by all GradientPlanCard instances, and the last preferred card
            // bound overwrites it.
            lastSelectedPosition = position
            priceView?.run {
                val value = TypedValue()
                // The color is resolved from the view's current theme on each bind. resolveRefs
                // true follows attribute references down to a final value in value.data.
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
         * Holds -1 until a preferred card has been bound.
         */
        @JvmField var lastSelectedPosition = -1
    }
}
