package com.lormeren.video.data.datasource.api.storage;

import android.net.Uri;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.n_2;

/**
 * Bound to one upload's channel and path. Hands the received Uri to handleUri together with both.
 */
public final class UploadUriHandler implements Function1 {
    public final n_2 channel;
    public final String path;

    public UploadUriHandler(n_2 channel, String str) {
        this.channel = channel;
        this.path = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String str = this.path;
        Uri uri = (Uri) obj;
        return CloudStorageApi$upload$1$1.handleUri(this.channel, str, uri);
    }
}
