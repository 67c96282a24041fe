/*
 * On click, opens SubSimpleWebActivity on a records page for the activity's static window config.
 * The URL is built from the config's app id, dark-mode flag and two entity ids, and the page uses
 * the config's theme. The config is read at click time, so the result follows its current value.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

import subscription.buyer.RecordsUrlBuilder;

public final class OpenWebPageClickListener implements View.OnClickListener {
    public final VipSubMixedMemberActivity activity;

    public OpenWebPageClickListener(VipSubMixedMemberActivity vipSubMixedMemberActivity) {
        this.activity = vipSubMixedMemberActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MTSubWindowConfigForServe mTSubWindowConfigForServe = VipSubMixedMemberActivity.windowConfig;
        // While the static config is null the click does nothing.
        if (mTSubWindowConfigForServe == null) {
            return;
        }
        SubSimpleWebActivity.Launcher.INSTANCE.start(this.activity, mTSubWindowConfigForServe.getThemePathInt(), RecordsUrlBuilder.INSTANCE.buildRecordsUrl(mTSubWindowConfigForServe.getAppId(), mTSubWindowConfigForServe.isDarkModel(), mTSubWindowConfigForServe.getMeiyeEntityId(), mTSubWindowConfigForServe.getMeidouEntityId()), true, "");
    }
}
