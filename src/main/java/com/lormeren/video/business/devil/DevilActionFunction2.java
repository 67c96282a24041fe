/*
 * Holds two unrelated no-argument lambda bodies, and the action number given at construction picks
 * which one invoke runs and how target is cast. Action 0 pops a DevilScreen's back stack and
 * returns Unit.
 */
package com.lormeren.video.business.devil;

import com.lormeren.video.business.enhance.guide.EnhanceType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Shared lambda body; {@code action} selects what is done with {@code target}. */
public final class DevilActionFunction2 implements Function0 {
    public final int action;
    public final Object target;

    public DevilActionFunction2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                ((DevilScreen) target).getNavController().popBackStack();
                return Unit.INSTANCE;
            default:
                // Every action other than 0 lands here and builds a log message string from target
                // as an EnhanceType.
                return "Video enhance requestType: type=" + (EnhanceType) target;
        }
    }
}
