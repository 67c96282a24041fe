/*
 * bindProductInfo posts this task after it sets the explanation texts. It adds up the line counts
 * of the visible, non-blank explanation texts and shows the fragment's setTabsVisible backgrounds
 * only when the total is more than two. For example, 2 and 1 lines give 3 and show them, while one
 * text of 2 lines hides them.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import android.widget.TextView
import com.renvozo.library.mtsubxml.R

class VisibleLineCountChecker(
    private val fragment: VipSubMdDialogFragment
) : Runnable {

    override fun run() {
        val views = listOfNotNull<TextView>(
            fragment.explainLayout1?.findViewById(R.id.mActivityTip),
            fragment.explainLayout2?.findViewById(R.id.mActivityTip2)
        )
        val visibleLines = views
            .filter { it.visibility == View.VISIBLE }
            .mapNotNull { tv ->
                if (tv.text.isNullOrBlank()) return@mapNotNull null
                // Running as a posted task lets the texts be laid out first, because lineCount is
                // 0 before layout.
                tv.lineCount
            }.map { lineCount ->
                lineCount.coerceAtLeast(0)
            }.sum()

        val shouldShow = visibleLines > 2
        fragment.setTabsVisible(shouldShow)
    }
}
