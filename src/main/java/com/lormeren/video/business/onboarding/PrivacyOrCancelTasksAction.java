/*
 * Two behaviours on a BasicScreen, chosen by type. Type 0 casts the screen to OnboardingScreen and
 * opens the privacy-policy page. Any other type casts it to MultiTaskScreen, cancels the selected
 * tasks and hides the delete dialog.
 */
package com.lormeren.video.business.onboarding;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.task.MultiTaskScreen;
import com.lormeren.video.business.web.WebNavigationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrivacyOrCancelTasksAction implements Function0<Unit> {
    public final BasicScreen screen;
    public final int type;

    /**
     * type must agree with the screen's actual class, otherwise invoke throws ClassCastException.
     */
    public PrivacyOrCancelTasksAction(BasicScreen basicScreen, int type) {
        this.type = type;
        this.screen = basicScreen;
    }

    @Override
    public final Unit invoke() {
        switch (this.type) {
            case 0:
                WebNavigationKt.navigateToWeb(((OnboardingScreen) this.screen).getNavController(), "https://company.example/tools/legal/privacy-policy/");
                return Unit.INSTANCE;
            default:
                MultiTaskScreen multiTaskScreen = (MultiTaskScreen) this.screen;
                MultiTaskScreen.Companion companion = MultiTaskScreen.Companion;
                // Tasks are cancelled before the dialog flag is set to false, so the dialog stays
                // visible if cancelSelectedTasks throws.
                multiTaskScreen.getStateHolder().cancelSelectedTasks();
                multiTaskScreen.getStateHolder().getShowTaskDeleteDialog().setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
