/*
 * A horizontally scrolling strip of text tabs, each tab a FrameLayout holding a label and a small
 * bottom indicator bar, all inside one LinearLayout container. setTabs rebuilds every tab and
 * routes clicks to selectTab, which recolours all tabs from themeContext's attributes, scrolls the
 * chosen tab toward the centre and optionally invokes the stored callback. updateContainerWidth,
 * posted after setTabs and after each width change, stretches the container to the viewport and
 * centres the tabs when they fit, otherwise lets it wrap and scroll. Colours are read only at
 * selection time, so replacing themeContext needs a further selectTab call to repaint.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R

class VipSubMemberTabBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs, 0) {

    /**
     * The container is the scroll view's only child; its height fills the bar, and its width is
     * switched later between MATCH_PARENT and WRAP_CONTENT by updateContainerWidth.
     */
    private val container = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
        layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Holds the tabs in the same order as the container's children, so a position here is the
     * index passed to the callback.
     */
    @JvmField val tabs = ArrayList<FrameLayout>()

    /** Context whose theme gives the tab colours; the page replaces it when it switches themes. */
    var themeContext: Context = context
    private var onTabSelected: ((Int) -> Unit)? = null

    /**
     * Stays -1 until a valid index is selected; setTabs does not reset it, so a rebuild with an
     * out-of-range checkedIndex keeps the previous value.
     */
    var selectedIndex = -1
        private set

    init {
        isHorizontalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        // Fill-viewport lets the container stretch to the visible width when its content is
        // narrower.
        isFillViewport = true
        addView(container)
    }

    /**
     * 重建所有标签页，并选中 [checkedIndex]（不触发回调）
     */
    fun setTabs(
            labels: ArrayList<String>,
            checkedIndex: Int,
            onSelected: (Int) -> Unit
    ) {
        // Both the views and the list are cleared together so that tabs and container children
        // stay index-aligned.
        container.removeAllViews()
        tabs.clear()
        onTabSelected = onSelected

        labels.forEachIndexed { i, text ->
            val tab = FrameLayout(context).apply {
                isClickable = true
                isFocusable = true
                contentDescription = text
                layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dpToPx(36)
                )
            }

            val label = TextView(tab.context).apply {
                id = R.id.vip_sub_tv_title
                this.text = text
                gravity = Gravity.CENTER
                maxLines = 1
                textSize = 15f
                setPadding(
                        DensityUtils.dpToPx(12),
                        DensityUtils.dpToPx(6),
                        DensityUtils.dpToPx(12),
                        DensityUtils.dpToPx(6),
                )
                layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER
                )
            }
            tab.addView(label)

            val indicator = View(tab.context).apply {
                id = R.id.vip_sub_v_indicator
                layoutParams = FrameLayout.LayoutParams(
                        DensityUtils.dpToPx(16),
                        DensityUtils.dpToPx(2),
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                ).apply {
                    bottomMargin = DensityUtils.dpToPx(2)
                }
            }
            tab.addView(indicator)

            // Each listener captures its own position i, so a click selects that tab and notifies
            // the callback.
            tab.setOnClickListener { selectTab(i, notify = true) }

            container.addView(tab)
            tabs.add(tab)
        }

        // Posted so that the tabs' measured widths come from a layout pass; the selection below
        // runs at once, before that.
        post { updateContainerWidth() }
        selectTab(checkedIndex, notify = false)
    }

    fun selectTab(index: Int, notify: Boolean) {
        // An out-of-range index changes nothing and fires no callback.
        if (index < 0 || index >= tabs.size) return
        selectedIndex = index

        val selected = TypedValue()
        // The resolved data field is used directly as the colour integer.
        themeContext.theme.resolveAttribute(R.attr.vipSubMemberTitleSelected, selected, true)
        val selectedColor = selected.data

        val normal = TypedValue()
        themeContext.theme.resolveAttribute(R.attr.vipSubMemberTitleNormal, normal, true)
        val normalColor = normal.data

        val indicator = TypedValue()
        themeContext.theme.resolveAttribute(R.attr.vipSubMemberIndicator, indicator, true)
        val indicatorColor = indicator.data

        tabs.forEachIndexed { i, v ->
            val selectedNow = (i == index)
            v.isSelected = selectedNow

            // The non-null assertion relies on every tab having been built by setTabs with these
            // ids.
            val vipSubTvTitle = v.findViewById<TextView>(R.id.vip_sub_tv_title)!!
            vipSubTvTitle.setTextColor(if (selectedNow) selectedColor else normalColor)
            vipSubTvTitle.typeface = if (selectedNow)
                Typeface.create("sans-serif-medium", Typeface.NORMAL)
            else
                Typeface.create("sans-serif", Typeface.NORMAL)
            vipSubTvTitle.isSelected = selectedNow

            val indicatorView = v.findViewById<View>(R.id.vip_sub_v_indicator)!!
            indicatorView.visibility = if (selectedNow) View.VISIBLE else View.INVISIBLE
            indicatorView.setBackgroundColor(indicatorColor)
        }
        post {
            // 将选中的标签滚动到可视区域中间
            val tab = tabs.getOrNull(index) ?: return@post
            // Centres the tab: with left 300, tab width 100 and view width 360, the target is 300
            // + 50 - 180 = 170; the scroll view clamps targets outside its range.
            smoothScrollTo(tab.left + tab.width / 2 - width / 2, 0)
        }
        // The callback runs after the visual update and only when notify is true, so the initial
        // selection in setTabs stays silent.
        if (notify) onTabSelected?.invoke(index)
    }

     fun updateContainerWidth() {
        var total = 0
        tabs.forEach { total += it.measuredWidth }
        // 如果内容总宽度 <= 可视宽度，则让容器宽度匹配父级（居中不滚动）
        val fitsViewport = width > 0 && total <= width
        val newWidth = if (fitsViewport) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        val lp = container.layoutParams
        // Layout params are only reassigned when the width mode actually changes, avoiding a
        // needless relayout.
        if (lp.width != newWidth) {
            lp.width = newWidth
            container.layoutParams = lp
        }
        // 宽度匹配时，子项按容器内部居中；否则靠起始边对齐
        container.gravity = if (fitsViewport) Gravity.CENTER_HORIZONTAL else Gravity.START
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only a width change can alter whether the tabs fit, and the check is posted so it runs
        // after the new size is laid out.
        if (w != oldw) post { updateContainerWidth() }
    }

}
