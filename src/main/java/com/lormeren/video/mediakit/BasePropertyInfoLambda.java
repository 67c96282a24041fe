/*
 * Builds a log message lazily, so the string is made only when invoke runs, not when the lambda is
 * created.
 */
package com.lormeren.video.mediakit;

import kotlin.jvm.functions.Function0;

public final class BasePropertyInfoLambda implements Function0 {
    public final MediaSource source;
    public final MediaPropertyInfo propertyInfo;

    public BasePropertyInfoLambda(MediaSource a0, MediaPropertyInfo propertyInfo) {
        this.source = a0;
        this.propertyInfo = propertyInfo;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MediaSource basevideo = this.source;
        // getPath() and describe() are read at invoke time, so the message shows their values at
        // that moment.
        return "readMediaPropertyInfo(base): path=" + basevideo.getPath() + ", type=" + basevideo.mediaType + ", result=" + this.propertyInfo.describe();
    }
}
