package com.lormeren.video.business.album;

import kotlin.jvm.functions.Function0;

/**
 * Same shape as variant A: fresh body params from BodyDetector.createBodyParams().
 */
public final class BodyDetectionSupplierB implements Function0 {
    @Override
    public final Object invoke() {
        return BodyDetector.Companion.createBodyParams();
    }
}
