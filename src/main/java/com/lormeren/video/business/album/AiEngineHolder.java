/*
 * Holds four lazily built values for the album's face AI; each supplier runs at most once, on the
 * first getValue, and Kotlin's default lazy mode synchronizes that first run across threads.
 */
package com.lormeren.video.business.album;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AiEngineHolder {
    public final Lazy faceOption;
    public final Lazy engine;
    public final Lazy frame;
    public final Lazy engineAction;

    public AiEngineHolder() {
        this.faceOption = LazyKt.lazy(new FaceOptionSupplier(0));
        this.engine = LazyKt.lazy(new AlbumDeferredAction(this, 0));
        this.frame = LazyKt.lazy(new AiEngineFrameFactory());
        // engineAction builds the engine from faceOption, so the first read of engineAction also
        // initializes faceOption.
        this.engineAction = LazyKt.lazy(new AlbumDeferredAction2(this, 0));
    }
}
