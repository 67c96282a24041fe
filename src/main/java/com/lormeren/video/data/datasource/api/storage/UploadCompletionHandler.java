package com.lormeren.video.data.datasource.api.storage;

import com.google.firebase.storage.UploadTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * Bound to one upload's channel and path. Hands the final snapshot to emitCompleted. Other
 * argument types throw ClassCastException.
 */
public final class UploadCompletionHandler implements Function1 {
    public final ProducerScope<UploadState> channel;
    public final String path;

    public UploadCompletionHandler(ProducerScope<UploadState> channel, String str) {
        this.channel = channel;
        this.path = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String str = this.path;
        UploadTask.TaskSnapshot snapshot = (UploadTask.TaskSnapshot) obj;
        UploadProducerKt.emitCompleted(this.channel, str, snapshot);
        return Unit.INSTANCE;
    }
}
