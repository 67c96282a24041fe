/*
 * Creates a MediaManager from the shared MediaManager.instanceCount, then increments it: at 3, the
 * manager gets 3 and the counter becomes 4.
 */
package com.lormeren.video.mediakit;

import app.aldatro.MediaManager;

import kotlin.jvm.functions.Function0;

public final class NextIdFactory implements Function0 {
    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return new MediaManager(MediaManager.instanceCount++);
    }
}
