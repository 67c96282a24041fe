/*
 * Measures the dialog's scroll viewport when run, clamps the scroll position into the new range,
 * and gathers the layout figures and the trigger reason into a report parameter map. The fragment
 * keeps lastViewportHeight between runs, so each run compares against the previous run's viewport
 * to classify the change.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import appcontext.AppContextHolder
import kotlin.math.min
import com.renvozo.library.mtsubxml.ui.SubWindowTrackParams as VipSubReporter

class ViewportReportTask(
    val fragment: VipSubDialogFragment,
    val scrollView: NestedScrollView,
    val reason: String
) : Runnable {
    override fun run() {
        val content = fragment.contentView ?: return
        val root = fragment.view as? ViewGroup
        // The height comes from the fragment's calculation on its root view; the scroll view's own
        // height is used only when the root is missing or is not a ViewGroup.
        val availableHeight = if (root != null) {
            VipSubDialogFragment.calculateAvailableHeight(root)
        } else {
            scrollView.height
        }
        val contentHeight = content.height.coerceAtLeast(0)
        // A zero or negative available height means no limit, so the full content height counts
        // and scrolling is off; for example, content 900 with available 600 gives 600 and
        // canScroll true.
        val scroll = if (availableHeight <= 0) {
            ScrollResult(contentHeight, false)
        } else {
            ScrollResult(
                min(contentHeight, availableHeight),
                contentHeight > availableHeight
            )
        }

        val currentHeight = scrollView.height
        val lastHeight = fragment.lastViewportHeight
        val direction = when {
            // No earlier positive height means this is the first measurement.
            lastHeight <= 0 -> VipSubHalfWindowHeightPolicy.Direction.INITIAL
            currentHeight > lastHeight -> VipSubHalfWindowHeightPolicy.Direction.EXPANDED
            currentHeight < lastHeight -> VipSubHalfWindowHeightPolicy.Direction.COLLAPSED
            else -> VipSubHalfWindowHeightPolicy.Direction.UNCHANGED
        }
        fragment.lastViewportHeight = currentHeight

        // This is the largest valid scrollY; for example, content 900 in a 600 viewport gives 300,
        // and a leftover scrollY of 450 is pulled back to 300.
        val maxScroll = (content.height - currentHeight).coerceAtLeast(0)
        if (scrollView.scrollY > maxScroll) {
            scrollView.scrollTo(0, maxScroll)
        }

        val config = fragment.config
        val entranceBizCode = fragment.bizCode
        val tabType = fragment.tabType
        val selectedProductId = fragment.presenter?.productAdapter?.findSelectedProduct()?.productId ?: ""
        val wireValue = direction.wireValue
        val currentContentHeight = content.height
        val viewport = currentHeight
        val available = availableHeight
        val canScroll = scroll.canScroll
        val scrollRange = maxScroll
        val addOnVisible = fragment.addOnView?.visibility == View.VISIBLE
        val extra = VipSubReporter.buildCommonParams(config, entranceBizCode).apply {
            val card = if (AppContextHolder.isHorizontalPhone) {
                "horizontal_card"
            } else {
                "vertical_card"
            }

            put("tab_type", tabType.toString())
            put("selected_product_id", selectedProductId)
            put("reason", reason)
            put("direction", wireValue)
            put("content_height", currentContentHeight.toString())
            put("viewport_height", viewport.toString())
            put("available_height", available.toString())
            put("can_scroll", canScroll.toString())
            put("scroll_range", scrollRange.toString())
            put("add_on_visible", addOnVisible.toString())
            put("product_layout_style", card)
        }
    }
}
