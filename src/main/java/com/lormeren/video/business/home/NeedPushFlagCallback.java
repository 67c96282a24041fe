/*
 * Stores a Boolean argument into HomeProjectStateHolder as its need-push-when-task-complete
 * setting. A null argument throws on unboxing before anything is stored.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NeedPushFlagCallback implements Function1 {
    public final HomeProjectStateHolder projectState;
    public NeedPushFlagCallback(HomeProjectStateHolder homeProjectStateHolder) {
        this.projectState = homeProjectStateHolder;
    }

    @Override
    public final Object invoke(Object object) {
        boolean bl3 = ((Boolean)object).booleanValue();
        this.projectState.setNeedPushWhenTaskComplete(bl3);
        return Unit.INSTANCE;
    }
}
