package com.lormeren.video.data.repository.template;

import kotlin.jvm.functions.Function1;

/**
 * Input must be a String; parsing is delegated to FilterRepository$onLoadInitialData$2.
 */
public final class FilterLocaleMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return FilterRepository$onLoadInitialData$2.parseFilterTags((String) obj);
    }
}
