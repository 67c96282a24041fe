package com.lormeren.video.business.album;

import kotlin.jvm.functions.Function0;

/**
 * Stateless; each call returns fresh body params from BodyDetector.createBodyParams().
 */
public final class BodyDetectionSupplierA implements Function0 {
    @Override
    public final Object invoke() {
        return BodyDetector.Companion.createBodyParams();
    }
}
