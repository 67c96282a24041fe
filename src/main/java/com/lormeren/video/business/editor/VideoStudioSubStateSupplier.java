/*
 * Kind 0 returns VideoStudioStateHolder's MediaKit helper init message; every other kind returns a
 * fixed line saying the sub-state query was skipped because the gid was empty.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class VideoStudioSubStateSupplier implements Function0 {
    public final int kind;

    public VideoStudioSubStateSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VideoStudioStateHolder.mediaKitHelperInitMessage();
            default:
                return "querySubState: gid is empty, skip";
        }
    }
}
