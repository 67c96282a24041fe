package com.lormeren.video.data.repository.template;

import com.lormeren.video.utils.GsonUtils;

import kotlin.jvm.functions.Function1;

/**
 * Input must be a String; it is parsed as the list of FilterTagEntity, as the filter repository loads its
 * initial data.
 */
public final class FilterLocaleMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return GsonUtils.INSTANCE.fromJsonNoException((String) obj, new FilterTagListToken().getType());
    }
}
