/*
 * Returns a fixed message saying that comparison timeline setup was skipped because the original
 * path is blank.
 */
package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

public final class OriginalPathBlankMessageSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return "setupResultCompareTimeline skipped: original path is blank";
    }
}
