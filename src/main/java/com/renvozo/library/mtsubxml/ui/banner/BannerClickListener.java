/*
 * Handles a tap on a banner item view. It drops rapid repeat taps, reads the VipSubBanner stored
 * on the view under the mtsub_tag_item tag, and reports it through the owning adapter's listener.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import android.view.View;

import app.pricing.ClickGuard;

import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.api.VipSubBanner;

public final class BannerClickListener implements View.OnClickListener {
    public final BannerAdapter owner;

    public BannerClickListener(BannerAdapter bannerAdapter) {
        this.owner = bannerAdapter;
    }

    @Override
    public final void onClick(View view) {
        // Repeat taps within ClickGuard's window return before any tag lookup happens.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        int defaultStyle = VipSubBannerViewHolder.DEFAULT_STYLE;
        VipSubBanner banner = null;
        Object object;
        if (view != null) {
            object = view.getTag(R.id.mtsub_tag_item);
        } else {
            object = null;
        }
        // A null view, a missing tag or a tag of another type leaves banner null, so no click is
        // reported.
        if (object instanceof VipSubBanner) {
            banner = (VipSubBanner) object;
        }
        if (banner != null) {
            BannerAdapter bannerAdapter = this.owner;
            BannerListener listener = bannerAdapter.listener;
            bannerAdapter.indexOfItem(banner);
            listener.onItemClicked(banner);
        }
    }
}
