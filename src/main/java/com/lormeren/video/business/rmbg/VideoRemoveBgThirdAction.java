/*
 * Returns whatever RemoveBgTransferProgressCollector.startLabel() gives, fetched anew on every
 * call.
 */
package com.lormeren.video.business.rmbg;

import kotlin.jvm.functions.Function0;

public final class VideoRemoveBgThirdAction implements Function0 {

    @Override
    public final Object invoke() {
        return RemoveBgTransferProgressCollector.startLabel();
    }
}
