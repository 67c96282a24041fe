/*
 * Runs one of two click behaviours, chosen by classId, when it is called as a Kotlin no-argument
 * function, and returns Unit in both cases.
 */
package com.lormeren.video.business.autoretouch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AcneEffectToggleAction implements Function0 {
    public final int classId;
    public final Object target;

    public AcneEffectToggleAction(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.classId;
        Object obj = this.target;
        // Case 0 needs target to be an AutoRetouchScreen and switches its acne effect. Any other
        // classId falls to the default branch, which needs target to be a non-null Function0.
        switch (i) {
            case 0:
                AutoRetouchScreen autoRetouchScreen = (AutoRetouchScreen) obj;
                AutoRetouchScreen.Companion screenKey = AutoRetouchScreen.Companion;
                autoRetouchScreen.getStateHolder().switchAcneEffect();
                return Unit.INSTANCE;
            default:
                ((Function0) obj).invoke();
                return Unit.INSTANCE;
        }
    }
}
