/*
 * Adjusts the subscription dialog's layout: margins of the agreement text, pager and banner, the
 * agreement text binding, and the container height. setContainerHeight and computeMinHeight both
 * measure the top content view and add the banner offset from getTopOffset, so the banner should
 * be laid out or have a fixed height first. Layout params are reassigned only when a value
 * actually changes, which avoids needless relayout.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.pricing.AgreementTextBinder
import billing.model.ProductListData
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

internal object SubDialogLayoutHelper {
    /**
     * Sets the agreement view's bottom margin from the theme attribute, falling back to the
     * dimension resource, or to a fixed 12dp when useDefault is false. It does nothing if the view
     * has no margin params.
     */
    fun applyAgreementBottomMargin(root: View, agreement: View, useDefault: Boolean) {
        val lp = agreement.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val margin = if (useDefault) {
            val typedArray = root.context.obtainStyledAttributes(intArrayOf(R.attr.vip_sub_dialog_agreement_bottom_margin))
            try {
                typedArray.getDimensionPixelSize(
                    0,
                    root.context.resources.getDimensionPixelSize(R.dimen.subxml_vip_sub_dialog_agreement_bottom_margin)
                )
            } finally {
                // Recycling in finally returns the TypedArray even if the lookup throws.
                typedArray.recycle()
            }
        } else {
            DensityUtils.dpToPx(12)
        }
        if (lp.bottomMargin != margin) {
            lp.bottomMargin = margin
            agreement.layoutParams = lp
        }
    }

    /**
     * Restores base margins: collapses an invisible agreement view, clears the pager's bottom
     * margin and reapplies the themed banner top margin.
     */
    fun resetMargins(root: View, banner: View?) {
        val agreement = root.findViewById<View>(R.id.vip_sub_dialog_agreement)
        // INVISIBLE still takes up space, while GONE lets the layout collapse the view.
        if (agreement?.visibility == View.INVISIBLE) {
            agreement.visibility = View.GONE
        }
        val vp = root.findViewById<View>(R.id.vip_sub_view_pager)
        (vp?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            if (it.bottomMargin != 0) {
                it.bottomMargin = 0
                vp.layoutParams = it
            }
        }
        (banner?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { bannerLp ->
            val typedArray = root.context.obtainStyledAttributes(intArrayOf(R.attr.vip_sub_dialog_banner_top_margin))
            val bannerMargin = try {
                typedArray.getDimensionPixelSize(0, root.context.resources.getDimensionPixelSize(R.dimen.subxml_dialog_banner_top_margin))
            } finally {
                typedArray.recycle()
            }
            if (bannerLp.topMargin != bannerMargin) {
                bannerLp.topMargin = bannerMargin
                banner?.layoutParams = bannerLp
            }
        }
    }

    fun applyProductTextStyle(
        activity: BaseCompatActivity,
        config: MTSubWindowConfigForServe,
        product: ProductListData.ListData,
        tvAutoRenew: TextView
    ) {
        // Lifts any earlier line limit so the whole agreement text can show before the binder
        // fills it with a link that opens a web page.
        tvAutoRenew.maxLines = Int.MAX_VALUE
        AgreementTextBinder.bindAgreementText(
            activity,
            config,
            product,
            tvAutoRenew,
            OpenWebPageAction(product, activity, config),
            isSVip = true
        )
    }

    /**
     * Sets the container to the given height and places the top content below the banner, centred
     * in the space left over.
     */
    fun setContainerHeight(height: Int, root: View) {
        val container = root.findViewById<View>(R.id.vip_sub_dialog_cl_container) ?: return
        val contentView = measureTopView(root) ?: return

        container.layoutParams = container.layoutParams.apply {
            this.height = height
        }

        val lp = contentView.layoutParams as? FrameLayout.LayoutParams ?: return
        val margin = getTopOffset(root)
        // Example: height 1000, banner offset 200 and content 500 give free space 300 and a top
        // margin of 200 + 150 = 350. Content taller than the space gives free space 0, so it sits
        // right under the banner.
        val freeSpace = (height - margin - contentView.measuredHeight).coerceAtLeast(0)

        lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        lp.topMargin = margin + freeSpace / 2
        contentView.layoutParams = lp
    }

    /**
     * Measures the top content at most as wide as the root, or the screen before the root is laid
     * out, with unbounded height, so measuredHeight is its natural height.
     */
    fun measureTopView(root: View): View? {
        val contentView = root.findViewById<View>(R.id.vip_sub_dialog_ll_first_view) ?: return null
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(
                root.width.takeIf { it > 0 } ?: root.resources.displayMetrics.widthPixels,
                View.MeasureSpec.AT_MOST
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return contentView
    }

    fun computeMinHeight(safeHeight: Int, root: View): Int {
        val contentView = measureTopView(root) ?: return safeHeight
        val margin = getTopOffset(root)
        val contentHeight = contentView.measuredHeight + margin
        // Example: a safe height of 600, content 500 and banner offset 200 give max(600, 16dp +
        // 700).
        return maxOf(safeHeight, DensityUtils.dpToPx(16) + contentHeight)
    }

    /**
     * Banner space from the top: its top margin plus the larger of its laid-out height and its
     * params height, or 0 when the banner is missing or gone. MATCH_PARENT and WRAP_CONTENT params
     * heights are negative, so in those cases the laid-out height wins.
     */
    fun getTopOffset(root: View): Int {
        val banner = root.findViewById<View>(R.id.vip_sub_dialog_iv_banner)
        if (banner == null || banner.visibility == View.GONE) return 0

        val bannerMargin = (banner.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        val bannerHeight = maxOf(
            banner.height,
            (banner.layoutParams as? ViewGroup.MarginLayoutParams)?.height ?: 0
        )

        return bannerMargin + bannerHeight
    }

}
