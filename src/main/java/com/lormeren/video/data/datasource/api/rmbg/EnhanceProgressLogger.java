/*
 * Holds a cloud task event and a polling count, and turns them into a one-line text only when
 * invoked.
 */
package com.lormeren.video.data.datasource.api.rmbg;

import kotlin.jvm.functions.Function0;

public final class EnhanceProgressLogger implements Function0 {
    public final int times;
    public final cloudtask.CloudTaskEvent serverProgress;

    public EnhanceProgressLogger(cloudtask.CloudTaskEvent event, int i) {
        this.serverProgress = event;
        this.times = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        cloudtask.CloudTaskEvent serverProgress = this.serverProgress;
        int i = this.times;
        // The cast assumes a Running event, so any other event type throws ClassCastException.
        // With progress 40 and times 3, this returns "mapEnhance: ServerProgress raw=40 ->
        // Polling(times=3)".
        return "mapEnhance: ServerProgress raw=" + ((cloudtask.CloudTaskEvent.Running) serverProgress).getProgress() + " -> Polling(times=" + i + ")";
    }
}
