/*
 * Binds a media item to a one-argument callback so it can serve as a no-argument action. Each call
 * hands the same item to the callback and returns Unit.
 */
package com.lormeren.video.business.album;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ArgumentInvokeAction implements Function0 {
    public final Function1 callback;

    public final AlbumMediaItem item;

    public ArgumentInvokeAction(Function1 function1, AlbumMediaItem albumMediaItem) {
        this.callback = function1;
        this.item = albumMediaItem;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.item);
        return Unit.INSTANCE;
    }
}
