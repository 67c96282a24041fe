/*
 * Performs one of two screen actions chosen by kind. Kind 0 cancels AI loading on a
 * MagicReplaceScreen. Any other kind sends a SaveScreen to the home view model's projects
 * portfolio tab and registers the home screen with its nav controller.
 */
package com.lormeren.video.business.magic.replace;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.home.HomeProjectStateHolder;
import com.lormeren.video.business.home.HomeScreenNavigationKt;
import com.lormeren.video.business.home.HomeTabViewModel;
import com.lormeren.video.business.home.MainTabType;
import com.lormeren.video.business.save.SaveScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenNavigationAction implements Function0<Unit> {
    public final int kind;
    /**
     * Its concrete type must match kind, otherwise the cast throws ClassCastException.
     */
    public final BasicScreen screen;

    public ScreenNavigationAction(BasicScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Unit invoke() {
        switch (kind) {
            case 0: MagicReplaceScreen.stateHolderOf((MagicReplaceScreen) screen).cancelAiLoading(); return Unit.INSTANCE;
            // The default label shares case 1's body, so every non-zero kind takes the SaveScreen
            // path.
            default:
            case 1: {
                SaveScreen sScreen = (SaveScreen) screen;
                HomeTabViewModel hViewModel = sScreen.getHomeViewModel();
                // The enter type is set before selectTab, so the TOAST type is already in place
                // when the tab changes.
                hViewModel.setTabEnterType(HomeProjectStateHolder.TabEnterType.TOAST);
                (sScreen.getHomeViewModel()).selectTab(MainTabType.PROJECTS_PORTFOLIO);
                // The nav controller belongs to the SaveScreen, so registration happens on that
                // screen's navigation graph.
                HomeScreenNavigationKt.registerHomeScreen(sScreen.getNavController());
                return Unit.INSTANCE;
            }
        }
    }
}
