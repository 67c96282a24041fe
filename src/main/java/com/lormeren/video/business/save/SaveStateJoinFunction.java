/*
 * Binds a holder and a path so a two-argument failure callback can pass an error message and code
 * to SaveStateHolder.onExoPlaybackFailed and return its result.
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function2;

public final class SaveStateJoinFunction implements Function2 {
    public final SaveStateHolder holder;
    public final String path;

    @Override
    public final Object invoke(Object messageObject, Object codeObject) {
        String message = (String) messageObject;
        // The code must be a non-null Long; an Integer or a null throws when it is cast or
        // unboxed.
        long errorCode = (Long) codeObject;
        return SaveStateHolder.onExoPlaybackFailed(this.holder, path, message, errorCode);
    }

    public SaveStateJoinFunction(String path, SaveStateHolder holder) {
        this.holder = holder;
        this.path = path;
    }
}
