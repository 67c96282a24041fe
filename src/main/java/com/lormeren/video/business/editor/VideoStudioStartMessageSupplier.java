/*
 * Returns VideoStudioStateHolder's MediaKit helper start message, fetched anew on each call.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class VideoStudioStartMessageSupplier implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return VideoStudioStateHolder.mediaKitHelperStartMessage();
    }
}
