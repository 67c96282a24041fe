package com.lormeren.video.business.ralmevel;

import com.lormeren.video.project.multitasking.task.Task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import util.StringConcat;

/**
 * Picks a behaviour by id. The target must be a RalmeVelEditScreen for id 0 and a Task otherwise,
 * or the cast throws.
 */
public final class RalmeVelEditCancelOrPersistAction implements Function0 {
    public final int id;
    public final Object target;

    public RalmeVelEditCancelOrPersistAction(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                RalmeVelEditScreen screen = (RalmeVelEditScreen) this.target;
                RalmeVelEditScreen.Companion companion = RalmeVelEditScreen.Companion;
                // Id 0 cancels the enhance trim on the screen's studio state holder.
                screen.getStudioStateHolder().cancelEnhanceTrim();
                return Unit.INSTANCE;
            }
            default:
                // Other ids return a label built from the task's id.
                return StringConcat.concat("PersistState ", ((Task) this.target).title);
        }
    }
}
