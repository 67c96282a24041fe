/*
 * Builds and shows a popup that lists identity strings in a rounded bubble placed above an anchor
 * view, with a small triangle glyph under the bubble that points at the anchor. `show` toggles the
 * popup: a second call while it is visible only closes it. Each call builds a fresh view tree and
 * measures it before display, so the measured width and height can place the popup horizontally
 * inside the visible window frame and vertically above the anchor. The current popup is kept in
 * `popupWindow`, and `dismissTooltip` clears it.
 */
package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Space
import android.widget.TextView
import appcontext.AppContextHolder
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R

class MemberIdentityTooltip {
    companion object {
        /**
         * Builds one 12sp tooltip line whose colour comes from a theme attribute. Its maximum
         * width is the screen width minus `reservedWidth`, so on a 1080 px wide screen with a 330
         * px reservation, long text wraps at 750 px.
         */
        @JvmStatic
        fun createTipTextView(context: Context, reservedWidth: Int, text: String): TextView {
            val textView = TextView(context)
            textView.text = text
            textView.setIncludeFontPadding(false)
            val typedValue = TypedValue()
            context.getTheme().resolveAttribute(R.attr.mtsub_vip_text_color_levitating, typedValue, true)
            textView.setTextColor(typedValue.data)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            textView.setTypeface(Typeface.DEFAULT)
            val maxW = context.getResources().getDisplayMetrics().widthPixels
            textView.setMaxWidth(maxW - reservedWidth)
            return textView
        }
    }

    /**
     * The popup currently owned by this tooltip, or null when none is open; `show` reads it for
     * toggling and replaces it on every build.
     */
    var popupWindow: PopupWindow? = null

    /**
     * Calling this when nothing is open does nothing, so any code path here can call it before
     * rebuilding.
     */
    fun dismissTooltip() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    /**
     * An empty list never shows anything and also closes any open tooltip.
     */
    fun show(anchor: View, identityTexts: List<String>) {
        if (identityTexts.isEmpty()) {
            dismissTooltip()
            return
        }
        // Toggle: if the tooltip is already on screen, a second tap only hides it and does not
        // rebuild it.
        if (popupWindow?.isShowing == true) {
            dismissTooltip()
            return
        }
        // Drops a popup that exists but is no longer showing, so a stale reference is not kept
        // next to the new one.
        dismissTooltip()
        val context = anchor.context
        // The tag lets the arrow be found again after measuring so its margin can be moved to
        // point at the anchor.
        val arrowTag = "member_identity_tooltip_arrow"
        val container = FrameLayout(context)
        container.setClipChildren(false)
        container.setClipToPadding(false)
        val tooltipLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                DensityUtils.dp2px(12),
                DensityUtils.dp2px(12),
                DensityUtils.dp2px(12),
                DensityUtils.dp2px(12)
            )
            val typedValue = TypedValue()
            context.getTheme().resolveAttribute(R.attr.mtsub_vip_bg_color_levitating, typedValue, true)
            background = GradientDrawable().apply {
                setColor(typedValue.data)
                cornerRadius = DensityUtils.dp2px(8).toFloat()
            }
            // Only the first entry gets a row that also holds the detail chip, so it reserves
            // 110dp of screen width where the other entries reserve 64dp.
            identityTexts.forEachIndexed { index, identityText ->
                if (index == 0) {
                    val row = LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        addView(
                            createTipTextView(
                                context = context,
                                reservedWidth = DensityUtils.dp2px(110),
                                text = identityText
                            )
                        )
                        addView(
                            TextView(context).apply {
                                text = AppContextHolder.appContext?.resources
                                    ?.getString(R.string.mtsub_privacy_check_detail).toString()

                                setIncludeFontPadding(false)
                                val typedValue2 = TypedValue()
                                context.getTheme().resolveAttribute(
                                    R.attr.mtsub_vip_text_color_supplementary, typedValue2, true
                                )
                                setTextColor(typedValue2.data)
                                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                                setPadding(
                                    DensityUtils.dp2px(4),
                                    DensityUtils.dp2px(2),
                                    DensityUtils.dp2px(4),
                                    DensityUtils.dp2px(2)
                                )

                                val typedValue = TypedValue()
                                context.getTheme().resolveAttribute(
                                    R.attr.mtsub_vip_bg_color_suspend_dark_level4, typedValue, true
                                )
                                background = GradientDrawable().apply {
                                    setColor(typedValue.data)
                                    cornerRadius = DensityUtils.dp2px(4).toFloat()
                                }
                            },
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                marginStart = DensityUtils.dp2px(4)
                            }
                        )
                    }
                    addView(row)
                } else {
                    addView(
                        createTipTextView(
                            context = context,
                            reservedWidth = DensityUtils.dp2px(64),
                            text = identityText
                        )
                    )
                }
                // A 4dp spacer goes between entries but never after the last one, so the bubble's
                // bottom padding stays 12dp.
                if (index != identityTexts.lastIndex) {
                    addView(
                        Space(context),
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(4)
                        )
                    )
                }
            }
        }
        container.addView(
            tooltipLayout,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The 5dp gap under the bubble holds the 6dp arrow, which is bottom-aligned, so
                // the arrow overlaps the bubble by 1dp and looks joined to it.
                bottomMargin = DensityUtils.dp2px(5)
            }
        )

        // The arrow is an icon-font glyph tinted with the bubble's background colour, so it reads
        // as part of the bubble.
        val arrowView = FontIconView(context).apply {
            tag = arrowTag
            setText(
                AppContextHolder.appContext?.resources
                    ?.getString(R.string.mtsub_icon_triangle).toString()
            )
            setIncludeFontPadding(false)
            gravity = Gravity.CENTER
            val typedValue = TypedValue()
            context.getTheme().resolveAttribute(R.attr.mtsub_vip_bg_color_levitating, typedValue, true)
            setTextColor(typedValue.data)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 6f)
        }
        container.addView(
            arrowView,
            FrameLayout.LayoutParams(
                DensityUtils.dp2px(20),
                DensityUtils.dp2px(6),
                Gravity.START or Gravity.BOTTOM
            )
        )
        // Measuring without limits gives the container's natural size before it is shown, and both
        // the horizontal clamp and the upward offset below depend on that size.
        container.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val popupWindow = PopupWindow(
            container,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            isOutsideTouchable = true
            isTouchable = true
            isFocusable = true
            // On Q and later the utility is used. On older versions the non-public
            // setTouchModal(false) is called through reflection, and `runCatching` swallows any
            // failure so the popup still opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PopupWindowUtils.disableTouchModal(this)
            } else {
                runCatching {
                    val method = PopupWindow::class.java.getDeclaredMethod(
                        "setTouchModal", Boolean::class.javaPrimitiveType
                    )
                    method.isAccessible = true
                    method.invoke(this, false)
                }
            }
            // A transparent background is still set because older platform versions only dismiss
            // on outside touches when the popup has a background drawable.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            elevation = DensityUtils.dp2px(8).toFloat()
            setOnDismissListener(PopupDismissListener(this@MemberIdentityTooltip, this))
        }
        this.popupWindow = popupWindow
        val tooltipWidth = container.measuredWidth
        val visibleRect = Rect().also(anchor::getWindowVisibleDisplayFrame)
        val anchorLocation = IntArray(2).also(anchor::getLocationOnScreen)
        // 以锚点居中，再限制在可见区域左右各留 8dp 的范围内
        var offsetX = -((tooltipWidth - anchor.width) / 2)
        val screenMargin = DensityUtils.dp2px(8)
        val minX = visibleRect.left + screenMargin
        val maxX = visibleRect.right - screenMargin
        val anchorX = anchorLocation[0]
        val startX = anchorX + offsetX
        // The left clamp runs first and the right clamp second, so if the tooltip is wider than
        // the visible area the right edge wins and the left side may pass minX.
        if (startX < minX) {
            offsetX += minX - startX
        }
        val endX = anchorX + offsetX + tooltipWidth
        if (endX > maxX) {
            offsetX -= endX - maxX
        }
        container.findViewWithTag<View>(arrowTag)?.let { arrow ->
            val containerWidth = container.measuredWidth
            val arrowWidth = arrowWidth(arrow)
            // Anchor centre in container coordinates. Continuing the example, 50 - (-12) = 62 px
            // from the bubble's left edge.
            val arrowCenterX = anchor.width / 2 - offsetX
            val edgeMargin = DensityUtils.dp2px(8)
            // The floor of `edgeMargin` stops the upper bound from falling below the lower one,
            // which would make `coerceIn` throw on very narrow containers.
            val maxMargin = (containerWidth - arrowWidth - edgeMargin).coerceAtLeast(edgeMargin)
            val arrowMargin = (arrowCenterX - arrowWidth / 2).coerceIn(edgeMargin, maxMargin)
            (arrow.layoutParams as? FrameLayout.LayoutParams)?.let { params ->
                params.gravity = Gravity.START or Gravity.BOTTOM
                // A 60 px arrow centred at 62 gives a margin of 32, which is then kept within
                // [8dp, containerWidth - arrowWidth - 8dp].
                params.leftMargin = arrowMargin
                // Setting the params again asks for a new layout so the moved margin takes effect.
                arrow.layoutParams = params
            }
        }
        val tooltipHeight = container.measuredHeight
        // `showAsDropDown` places the popup below the anchor by default, so the negative y offset
        // of anchor height + tooltip height + 6dp lifts it above the anchor with a 6dp gap.
        popupWindow.showAsDropDown(
            anchor,
            offsetX,
            -(DensityUtils.dp2px(6) + (anchor.height + tooltipHeight)),
            Gravity.START
        )
    }

    /**
     * Falls back to the 20dp the arrow is laid out with when it has not been measured yet.
     */
    private fun arrowWidth(arrowView: View): Int {
        return arrowView.measuredWidth.takeIf { it > 0 } ?: DensityUtils.dp2px(20)
    }

}
