package com.lormeren.video.data.repository.makeup;

import com.google.gson.reflect.TypeToken;
import com.lormeren.video.data.database.entity.MakeUpEntity;
import com.lormeren.video.utils.GsonUtils;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Input must be a String; it is parsed as the list of MakeUpEntity, as the makeup repository parses the
 * remote makeup data.
 */
public final class MakeupLocaleMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return GsonUtils.INSTANCE.fromJsonNoException((String) obj, new TypeToken<List<MakeUpEntity>>() {}.getType());
    }
}
