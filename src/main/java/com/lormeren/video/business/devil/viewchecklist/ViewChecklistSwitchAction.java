/*
 * Packs several unrelated no-argument actions into one class, chosen by the kind code given at
 * construction. Each branch casts the captured target to the type it expects. Kinds 0 and 2 act on
 * screens and return Unit, while kind 1 and every other kind return a log message string.
 */
package com.lormeren.video.business.devil.viewchecklist;

import androidx.fragment.app.Fragment;

import com.lormeren.video.business.enhance.video.VideoEnhanceScreen;
import com.lormeren.video.business.ralmevel.RalmeVelEditScreen;
import com.lormeren.video.project.multitasking.task.Task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import util.StringUtils;

public final class ViewChecklistSwitchAction implements Function0 {
    public final int kind;
    public final Object target;

    public ViewChecklistSwitchAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A target of the wrong type for its kind throws ClassCastException when the action is
        // invoked, not when it is constructed.
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((ViewChecklistScreen) target).getNavController().popBackStack();
                return Unit.INSTANCE;
            case 1:
                Fragment fragment = (VideoEnhanceScreen) target;
                VideoEnhanceScreen.Companion route = VideoEnhanceScreen.Companion;
                return "MediaKit:onPause start,isRemoving=" + fragment.isRemoving() + ", MediaKit start destroy";
            case 2:
                RalmeVelEditScreen ralmeVelEditScreen = (RalmeVelEditScreen) target;
                RalmeVelEditScreen.Companion ralmeVelEditRoute = RalmeVelEditScreen.Companion;
                // Pauses the studio first, then sets to true the flag that shows the enhance
                // subscription dialog.
                ralmeVelEditScreen.getStudioStateHolder().pause();
                ralmeVelEditScreen.getStudioStateHolder().getShowEnhanceSubscriptionDialog().setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                return StringUtils.concat("OnUploaded ", ((Task) target).title);
        }
    }
}
