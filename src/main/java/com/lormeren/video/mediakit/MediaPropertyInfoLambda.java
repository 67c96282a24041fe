/*
 * Lazily builds a log message for a property read of a MediaItem, giving its path, its size and
 * the result's description.
 */
package com.lormeren.video.mediakit;

import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem;

import kotlin.jvm.functions.Function0;

public final class MediaPropertyInfoLambda implements Function0 {
    public final MediaItem item;
    public final MediaPropertyInfo propertyInfo;

    public MediaPropertyInfoLambda(MediaItem mi, MediaPropertyInfo mpi) {
        this.item = mi;
        this.propertyInfo = mpi;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MediaItem item = this.item;
        // Width and height are joined with x, so a 1920 by 1080 item prints as
        // mediaSize=1920x1080.
        return "readMediaPropertyInfo(media): path=" + item.getPath() + ", mediaSize=" + item.getWidth() + "x" + item.getHeight() + ", result=" + this.propertyInfo.describe();
    }
}
