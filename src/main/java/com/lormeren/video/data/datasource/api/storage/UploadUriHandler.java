package com.lormeren.video.data.datasource.api.storage;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * Bound to one upload's channel and path. Hands the received Uri to emitSuccess together with both.
 */
public final class UploadUriHandler implements Function1 {
    public final ProducerScope<UploadState> channel;
    public final String path;

    public UploadUriHandler(ProducerScope<UploadState> channel, String str) {
        this.channel = channel;
        this.path = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String str = this.path;
        Uri uri = (Uri) obj;
        UploadProducerKt.emitSuccess(this.channel, str, uri);
        return Unit.INSTANCE;
    }
}
