package com.lormeren.video.business.album;

import kotlin.jvm.functions.Function0;

/**
 * Same shape as variant A but reads from BodyDetector$detectBody$4.
 */
public final class BodyDetectionSupplierB implements Function0 {
    @Override
    public final Object invoke() {
        return BodyDetector$detectBody$4.d();
    }
}
