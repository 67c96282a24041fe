package com.lormeren.video.data.datasource.api.rmbg;

import kotlin.jvm.functions.Function0;

/**
 * Builds its log line only when invoked, so the string is never assembled if nothing asks for it.
 */
public final class EnhanceProgressLogger implements Function0 {
    public final int times;
    public final cloud.CloudTaskEvent serverProgress;

    public EnhanceProgressLogger(cloud.CloudTaskEvent event, int i) {
        this.serverProgress = event;
        this.times = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        cloud.CloudTaskEvent serverProgress = this.serverProgress;
        int i = this.times;
        // The event must be Running or this cast throws. Example: raw 40, times 3 gives "raw=40 ->
        // Polling(times=3)".
        return "mapEnhance: ServerProgress raw=" + ((cloud.CloudTaskEvent.Running) serverProgress).rawProgress + " -> Polling(times=" + i + ")";
    }
}
