package com.lormeren.video.data.repository.makeup;

import kotlin.jvm.functions.Function1;

/**
 * Input must be a String; parsing is delegated to MakeupRepository$onLoadInitialData$2.
 */
public final class MakeupLocaleMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return MakeupRepository$onLoadInitialData$2.parseMakeUpList((String) obj);
    }
}
