package com.renvozo.library.mtsubxml.ui

import android.view.View
import android.widget.TextView
import com.renvozo.library.mtsubxml.R

/**
 * Counts the lines of the visible description texts and switches the fragment's layout
 * when they need more than two lines together.
 */
class MultiLineTextChecker(
    private val fragment: VipSubDialogFragment
) : Runnable {
    /**
     * Sums the line counts of the visible description texts and uses the multi-line layout only
     * when the total is over two.
     */
    override fun run() {
        val descTv = fragment.descriptionContainer?.findViewById<TextView>(R.id.tv_vip_sub_commodity_description)
        val btnDescTv = fragment.payButtonContainer?.findViewById<TextView>(R.id.mb_vip_sub_pay_by_month)

        val visibleTextViews = listOfNotNull(descTv, btnDescTv)
            .filter { it.visibility == View.VISIBLE && !it.text.isNullOrBlank() }
        // Negative counts are clamped to zero. For example, one line plus two lines gives 3, which
        // is over 2.
        val totalLineCount = visibleTextViews.map { it.lineCount }.sumOf { it.coerceAtLeast(0) }

        fragment.applyMultiLineLayout(totalLineCount > 2)
    }
}
