/*
 * A clickable text span that opens the subscription-management alert dialog for the given activity
 * and config. It takes its link colour from a theme attribute and draws no underline.
 */
package com.renvozo.library.mtsubxml.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.pricing.ClickGuard
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

class DialogLinkSpan constructor(
    private val activity: FragmentActivity,
    private val config: MTSubWindowConfigForServe
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // When ClickGuard.check() returns true the click is dropped, so no dialog is built or
        // shown.
        if (ClickGuard.check())
            return
        SubManageAlertDialog.SubManageAlertDialogBuilder(activity).create(config).show()
    }

    override fun updateDrawState(ds: TextPaint) {
        val value = TypedValue()
        // resolveRefs is true, so a colour given as a reference is followed and its value lands in
        // value.data, which is then used directly as the paint colour.
        activity.theme.resolveAttribute(R.attr.subs_mtsub_manage_tips_link, value, true)
        ds.color = value.data
        ds.isUnderlineText = false
    }
}
