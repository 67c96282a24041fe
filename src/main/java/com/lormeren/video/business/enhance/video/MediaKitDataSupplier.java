/*
 * Returns the message from SetupMediaKitDataBodyKt.endLogMessage each time it is invoked.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.jvm.functions.Function0;

public final class MediaKitDataSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return SetupMediaKitDataBodyKt.endLogMessage();
    }
}
