/*
 * Lazily builds a log message for a property read from a path, joining the path, media type and
 * property info description; the text is made only when invoke runs.
 */
package com.lormeren.video.mediakit;

import kotlin.jvm.functions.Function0;

public final class PathPropertyInfoLambda implements Function0 {
    public final String path;
    public final MediaType type;
    public final MediaPropertyInfo propertyInfo;

    public PathPropertyInfoLambda(String path, MediaType type, MediaPropertyInfo propertyInfo) {
        this.path = path;
        this.type = type;
        this.propertyInfo = propertyInfo;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "readPropertyInfoFromPath: path=" + this.path + ", type=" + this.type + ", result=" + this.propertyInfo.describe();
    }
}
