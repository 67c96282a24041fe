package com.lormeren.video.business.enhance.guide;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.settings.SettingsScreen;
import com.lormeren.video.business.web.WebNavigationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 navigates back from the enhance selector screen. Any other kind opens the Facebook
 * profile from the settings screen, falling back to the web page when the app can't open it.
 */
public final class GuideSocialLinkAction implements Function0<Unit> {
    public final int kind;
    public final BasicScreen screen;

    public GuideSocialLinkAction(BasicScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public Unit invoke() {
        // The screen is cast per kind: kind 0 needs an EnhanceSelectorScreen and any other kind a
        // SettingsScreen. Otherwise invoke throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((EnhanceSelectorScreen) this.screen).getNavController().popBackStack();
                return Unit.INSTANCE;
            default:
                SettingsScreen settingsScreen = (SettingsScreen) this.screen;
                // The web page opens only when openInPackage returns false; a true result ends the
                // action here.
                if (!settingsScreen.openInPackage("com.facebook.katana", "fb://profile/1234567890")) {
                    WebNavigationKt.navigateToWeb(settingsScreen.getNavController(), "https://www.facebook.com/exampleapp/");
                }
                return Unit.INSTANCE;
        }
    }
}
