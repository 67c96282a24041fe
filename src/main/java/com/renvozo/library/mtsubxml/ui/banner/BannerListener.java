/*
 * Callbacks the banner code uses to report item clicks and selection, to request a reload and to
 * obtain the host FragmentActivity.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsubxml.api.VipSubBanner;

public interface BannerListener {
    void onItemClicked(VipSubBanner banner);

    void selectItem(VipSubBanner bannerItem);

    void reload();

    androidx.fragment.app.FragmentActivity hostActivity();
}
