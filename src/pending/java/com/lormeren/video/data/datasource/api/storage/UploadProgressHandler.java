package com.lormeren.video.data.datasource.api.storage;

import com.google.firebase.storage.A_2;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.n_2;

/**
 * Bound to one upload's channel and path. Hands each snapshot to handleProgress. Other argument
 * types throw ClassCastException.
 */
public final class UploadProgressHandler implements Function1 {
    public final n_2 channel;
    public final String path;

    public UploadProgressHandler(n_2 channel, String str) {
        this.channel = channel;
        this.path = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String str = this.path;
        A_2.b_2 snapshot = (A_2.b_2) obj;
        return CloudStorageApi$upload$1$1.handleProgress(this.channel, str, snapshot);
    }
}
