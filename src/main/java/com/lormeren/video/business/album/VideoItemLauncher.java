/*
 * Turns a video item click into a coroutine. Each call wraps the block, the video item and the
 * result callback in a VideoItemClickEffect and launches it in the captured scope.
 */
package com.lormeren.video.business.album;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VideoItemLauncher implements Function0 {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Function2 block;
    public final AlbumMediaItem.VideoMediaItem videoItem;
    public final Function1 onResult;

    public VideoItemLauncher(kotlinx.coroutines.CoroutineScope coroutineScope, Function2 function2, AlbumMediaItem.VideoMediaItem videoMediaItem, Function1 function1) {
        this.scope = coroutineScope;
        this.block = function2;
        this.videoItem = videoMediaItem;
        this.onResult = function1;
    }

    @Override
    public final Object invoke() {
        VideoItemClickEffect task = new VideoItemClickEffect(this.block, this.videoItem, this.onResult);
        // launch returns at once without waiting. The empty context keeps the scope's own context,
        // and DEFAULT start schedules the task right away.
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
        return Unit.INSTANCE;
    }
}
