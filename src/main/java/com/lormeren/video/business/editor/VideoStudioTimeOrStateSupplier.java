/*
 * Kind 0 returns VideoStudioStateHolder's MediaKit helper init message. Every other kind returns
 * the current wall-clock time in milliseconds as a boxed Long, sampled on each call.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class VideoStudioTimeOrStateSupplier implements Function0 {
    public final int kind;

    public VideoStudioTimeOrStateSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VideoStudioStateHolder.mediaKitHelperInitMessage();
            default:
                return Long.valueOf(System.currentTimeMillis());
        }
    }
}
