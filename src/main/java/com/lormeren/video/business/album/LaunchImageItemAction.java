/*
 * On invoke, starts a coroutine in the stored scope that runs an ImageItemClickEffect built from
 * the item action, the image item and the callback, then returns at once without waiting for it.
 */
package com.lormeren.video.business.album;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LaunchImageItemAction implements Function0 {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Function2 itemAction;
    public final AlbumMediaItem.ImageMediaItem item;
    public final Function1 itemCallback;

    public LaunchImageItemAction(kotlinx.coroutines.CoroutineScope scope, Function2 itemAction, AlbumMediaItem.ImageMediaItem item, Function1 itemCallback) {
        this.scope = scope;
        this.itemAction = itemAction;
        this.item = item;
        this.itemCallback = itemCallback;
    }

    @Override
    public final Object invoke() {
        ImageItemClickEffect block = new ImageItemClickEffect(this.itemAction, this.item, this.itemCallback);
        // EmptyCoroutineContext adds nothing to the scope's own context and CoroutineStart.DEFAULT
        // schedules the block right away; the returned Job is dropped, so the work stops only when
        // the scope is cancelled.
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
        return Unit.INSTANCE;
    }
}
