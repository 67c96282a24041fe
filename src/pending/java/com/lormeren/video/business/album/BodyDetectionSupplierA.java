package com.lormeren.video.business.album;

import kotlin.jvm.functions.Function0;

/**
 * Stateless; each call returns BodyDetector$detectBody$2.d() directly.
 */
public final class BodyDetectionSupplierA implements Function0 {
    @Override
    public final Object invoke() {
        return BodyDetector$detectBody$2.d();
    }
}
