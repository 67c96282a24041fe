/*
 * Opens SubSimpleWebActivity on a records URL built by RecordsUrlBuilder. The URL uses the static
 * window config's app id, dark mode flag and two entity ids, and the activity is themed with the
 * config's theme path.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

import subscription.buyer.RecordsUrlBuilder;

/**
 * 主题Web打开监听器
 */
public final class ThemeWebOpenListener implements View.OnClickListener {
    public final VipSubNonmemberActivity activity;

    public ThemeWebOpenListener(VipSubNonmemberActivity vipSubNonmemberActivity) {
        this.activity = vipSubNonmemberActivity;
    }

    @Override
    public final void onClick(View view) {
        MTSubWindowConfigForServe config = VipSubNonmemberActivity.windowConfig;
        // The config is read from a static field, and while it is null the click is ignored.
        if (config == null) {
            return;
        }
        int themePathInt = config.getThemePathInt();
        String url = RecordsUrlBuilder.INSTANCE.buildRecordsUrl(config.getAppId(), config.isDarkModel(), config.getMeiyeEntityId(), config.getMeidouEntityId());
        // true and "" are passed through unchanged to the launcher.
        SubSimpleWebActivity.Launcher.INSTANCE.start(activity, themePathInt, url, true, "");
    }
}
