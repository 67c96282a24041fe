/*
 * Selects one of two actions by kind: kind 0 hides the recommend dialog on a save screen, and any
 * other kind opens a profile page from a settings screen.
 */
package com.lormeren.video.business.magic.save;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.settings.SettingsScreen;
import com.lormeren.video.business.web.WebNavigationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MagicSaveSideEffect implements Function0 {
    public MagicSaveSideEffect(BasicScreen basicScreen, int kind) {
        this.kind = kind;
        this.screen = basicScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MagicSaveScreen.subscriptionStateOf((MagicSaveScreen) this.screen).setRecommendDialogVisibility(false);
                return Unit.INSTANCE;
            default:
                SettingsScreen settingsScreen = (SettingsScreen) this.screen;
                // Tries the external app first, by package name and deep link; only when
                // openInPackage returns false does it fall back to a web page through the nav
                // controller.
                if (!settingsScreen.openInPackage("com.instagram.android", "instagram://user?username=example_studio")) {
                    WebNavigationKt.navigateToWeb(settingsScreen.getNavController(), "https://www.instagram.com/example_studio/");
                }
                return Unit.INSTANCE;
        }
    }

    public final int kind;
    public final BasicScreen screen;
}
