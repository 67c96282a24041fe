/*
 * Returns VideoStudioStateHolder's MediaKit helper init message each time it is invoked.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class VideoStudioStateSupplier implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return VideoStudioStateHolder.mediaKitHelperInitMessage();
    }
}
