package com.lormeren.video.cloud.fenbetix;

import kotlin.jvm.functions.Function0;

public final class FenbetixProcessInvoker implements Function0 {

    @Override
    public Object invoke() {
        // The message ImageFenbetix.process logs once its channels are closed.
        return "Image fenbetix channel closed.";
    }
}
