/*
 * Returns a fixed message, built only when invoked, stating that local inference stays active
 * until a result or failure.
 */
package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

public final class HandoffDetailSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return "Serverless local inference remains active until result or failure";
    }
}
