package com.lormeren.video.data.datasource.api.storage;

import base.BaseApi;
import com.lormeren.video.business.editor.TrimRangeUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.H_2;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.g_2;
import kotlinx.coroutines.flow.f_2;

public final class CloudStorageUploader extends BaseApi {
    public final Lazy apiLazy = LazyKt.lazy(new FirebaseStorageProvider(0));
    public final Lazy scopeLazy = LazyKt.lazy(new TrimRangeUtils(this, 2));

    /**
     * Returns without waiting. The upload runs in a CloudStorageApi$upload$1 coroutine started in
     * coroutineScope. That coroutine writes into the channel the returned value is built from.
     */
    public final kotlinx.coroutines.flow.b_2 upload(H_2 coroutineScope, String str, Function1 function1) {
        BufferedChannel channel = g_2.a(Integer.MAX_VALUE, 6, null);
        kotlinx.coroutines.g_2.c(coroutineScope, null, null, new CloudStorageApi$upload$1(str, this, function1, channel, null), 3);
        return f_2.f(channel);
    }
}
