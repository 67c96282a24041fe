/*
 * Runs one of two navigation actions on a captured screen, chosen by an integer fixed at
 * construction, and always returns Unit.
 */
package com.lormeren.video.business.home;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.review.ReviewNavigator;
import com.lormeren.video.business.rmbg.RemoveBgScreen;
import com.nordadex.androidx.navigation.fragment.screen.ScreenFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigationActionLambda implements Function0 {
    public final int action;
    public final BasicScreen screen;

    public NavigationActionLambda(BasicScreen screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int actionId = action;
        BasicScreen screen = this.screen;
        // Action 0 expects a HomeScreen: it first selects the projects portfolio tab in the shared
        // main state holder and then calls registerHomeScreen with the screen's nav controller.
        // Any other value expects a RemoveBgScreen and asks ReviewNavigator to show the review
        // dialog through that screen's nav controller.
        switch (actionId) {
            case 0: {
                // The screen's type must match the action, or the cast throws ClassCastException;
                // action 0 with a RemoveBgScreen is one example.
                HomeScreen homeScreen = (HomeScreen) screen;
                homeScreen.getMainShareStateHolder().selectTab(MainTabType.PROJECTS_PORTFOLIO);
                HomeScreenNavigationKt.registerHomeScreen(homeScreen.getNavController());
                return Unit.INSTANCE;
            }
            default: {
                ScreenFragment screenFragment = (RemoveBgScreen) screen;
                RemoveBgScreen.Companion companion = RemoveBgScreen.Companion;
                ReviewNavigator.showReviewDialog(screenFragment.getNavController());
                return Unit.INSTANCE;
            }
        }
    }
}
