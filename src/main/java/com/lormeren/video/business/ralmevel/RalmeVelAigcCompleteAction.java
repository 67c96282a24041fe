/*
 * Turns describeClipPlan into a one-argument function; the argument must be a RalmeVelClipPlan or
 * the cast throws ClassCastException.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.jvm.functions.Function1;

public final class RalmeVelAigcCompleteAction implements Function1 {
    @Override
    public final Object invoke(Object object) {
        return RalmeVelRunFlowLambdaKt.describeClipPlan((RalmeVelClipPlan)object);
    }
}
