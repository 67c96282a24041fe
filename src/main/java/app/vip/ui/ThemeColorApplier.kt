package app.vip.ui

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.lormeren.video.R
import com.renvozo.library.mtsubxml.widget.FontIconView

/**
 * Gives the icon glyphs of a plan card the selected or the unselected look: the selection state
 * and the theme colour of the card's price (subs_mainColor selected, ma_strokeColor3 not), as
 * GradientPlanCard draws them. The member pages call it on the card that loses the selection.
 */
object ThemeColorApplier {
    @JvmStatic
    fun applyTintColors(view: View?, selected: Boolean) {
        if (view == null) return
        val value = TypedValue()
        view.context.theme.resolveAttribute(if (selected) R.attr.subs_mainColor else R.attr.ma_strokeColor3, value, true)
        tint(view, selected, value.data)
    }

    private fun tint(view: View, selected: Boolean, color: Int) {
        if (view is FontIconView) {
            view.isSelected = selected
            view.setTextColor(color)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                tint(view.getChildAt(i), selected, color)
            }
        }
    }
}
