/*
 * Formats a width and height captured at construction into a video-size-changed log line. Unlike
 * the player logs, it reads no live object on invoke.
 */
package com.lormeren.video.business.save;


import kotlin.jvm.functions.Function0;

public final class StateVideoSizeLog implements Function0 {
    public final int width;
    public final int height;

    public StateVideoSizeLog(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "[State] onVideoSizeChanged width=" + this.width + " height=" + this.height;
    }
}
