package com.lormeren.video.cloud.fenbetix;

import kotlin.jvm.functions.Function0;

public final class FenbetixProcessInvoker implements Function0 {

    @Override
    public Object invoke() {
        // Fetches the message each time it is invoked; nothing is cached.
        return ImageFenbetix$process$2.channelClosedMessage();
    }
}
