package com.lormeren.video.business.trim

import com.renvozo.library.mtsubxml.ui.banner.VipSubBannerViewHolder

/**
 * Mode 0 accepts a boolean and ignores it; any other mode releases a banner view holder.
 */
class TrimSwitchAction(val mode: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 only checks the type; a non-Boolean value throws ClassCastException.
                value as Boolean
            }
            else -> {
                // Any other value here throws ClassCastException.
                value as VipSubBannerViewHolder
                value.itemView.setOnClickListener(null)
                value.unbindViewHolderFromWindow()
            }
        }
    }
}
