package com.lormeren.video.data.datasource.api.storage;

import base.BaseApi;
import com.lormeren.video.business.editor.EditorLazySupplier;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class CloudStorageUploader extends BaseApi {
    public final Lazy apiLazy = LazyKt.lazy(() -> FirebaseStorageProvider.INSTANCE.getFirebaseStorage());
    public final Lazy scopeLazy = LazyKt.lazy(new EditorLazySupplier(this, 2));

    /**
     * Returns without waiting. The upload runs in an uploadFlow coroutine started in
     * coroutineScope. That coroutine writes into the channel the returned value is built from.
     */
    public final Flow<UploadState> upload(CoroutineScope coroutineScope, String str, Function1 function1) {
        Channel<UploadState> channel = ChannelKt.Channel(Channel.UNLIMITED, BufferOverflow.SUSPEND, null);
        UploadFlowKt.launchUpload(coroutineScope, str, this, function1, channel);
        return FlowKt.consumeAsFlow(channel);
    }
}
