package com.lormeren.video.data.datasource.api.storage;

import com.google.firebase.storage.UploadTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * Bound to one upload's channel and path. Hands each snapshot to emitProgress. Other argument
 * types throw ClassCastException.
 */
public final class UploadProgressHandler implements Function1 {
    public final ProducerScope<UploadState> channel;
    public final String path;

    public UploadProgressHandler(ProducerScope<UploadState> channel, String str) {
        this.channel = channel;
        this.path = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String str = this.path;
        UploadTask.TaskSnapshot snapshot = (UploadTask.TaskSnapshot) obj;
        UploadProducerKt.emitProgress(this.channel, str, snapshot);
        return Unit.INSTANCE;
    }
}
