/*
 * Opens the fragment's list popup, anchored to the clicked view and showing the given banner
 * strings. Clicks that ClickGuard reports as too fast are ignored.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import app.pricing.ClickGuard

class ListClickListener(
    private val fragment: VipSubDialogFragment,
    private val banners: List<String>
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickGuard.isFastClick()) return
        fragment.listPopup.show(v, banners)
    }
}
