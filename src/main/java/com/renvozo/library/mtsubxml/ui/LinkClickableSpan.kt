/*
 * A clickable text span. A tap calls onAction on the object held by
 * VipSubMangerActivity.ContractHolder, and does nothing when that reference is unset or cleared.
 * The span draws its text bold, in the theme's link color, with no underline.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import com.renvozo.library.mtsubxml.R

class LinkClickableSpan(
    private val context: Context
) : ClickableSpan() {
    override fun onClick(widget: View) {
        VipSubMangerActivity.ContractHolder.instanceRef?.get()?.onAction()
    }

    /**
     * The resolved value.data is used directly as the color, so the attribute must resolve to a
     * color value.
     */
    override fun updateDrawState(ds: TextPaint) {
        val value = TypedValue()
        context.theme.resolveAttribute(R.attr.mtsub_vip_linkColor, value, true)
        ds.color = value.data
        ds.isFakeBoldText = true
        ds.isUnderlineText = false
    }
}
