/*
 * Passes a save result to a batch model change handler: the first argument is cast to Boolean and
 * forwarded, and the second is ignored.
 */
package com.lormeren.video.project;

import com.lormeren.video.business.home.BatchModelChangeHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveResultCallback implements Function2<Object, Object, Unit> {
    public final BatchModelChangeHandler callback;

    public SaveResultCallback(BatchModelChangeHandler batchModelChangeHandler) {
        this.callback = batchModelChangeHandler;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object obj, Object obj2) {
        // This is a cast only, with no unboxing, so a null result reaches the handler unchanged.
        Boolean success = (Boolean) obj;
        this.callback.invoke(success);
        return Unit.INSTANCE;
    }
}
