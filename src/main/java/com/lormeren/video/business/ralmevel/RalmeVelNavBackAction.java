/*
 * By id: 0 treats the target as a RalmeVelScreen and pops its navigation back stack, and any other
 * id renders the target Throwable as text with a trailing space.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RalmeVelNavBackAction implements Function0 {
    public final int id;
    public final Object target;

    public RalmeVelNavBackAction(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                ((RalmeVelScreen) this.target).getNavController().popBackStack();
                return Unit.INSTANCE;
            default:
                // A null target yields the text "null " here.
                return (Throwable) this.target + " ";
        }
    }
}
