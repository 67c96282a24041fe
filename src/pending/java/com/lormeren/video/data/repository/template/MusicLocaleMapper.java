package com.lormeren.video.data.repository.template;

import kotlin.jvm.functions.Function1;

/**
 * Input must be a String; parsing is delegated to MusicRepository$onLoadInitialData$2.
 */
public final class MusicLocaleMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return MusicRepository$onLoadInitialData$2.parseMusicTagList((String) obj);
    }
}
