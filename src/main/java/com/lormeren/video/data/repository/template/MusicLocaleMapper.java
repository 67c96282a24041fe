package com.lormeren.video.data.repository.template;

import com.google.gson.reflect.TypeToken;
import com.lormeren.video.data.database.entity.formula.MusicTagEntity;
import com.lormeren.video.utils.GsonUtils;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Input must be a String; it is parsed as the list of MusicTagEntity, as the music repository loads its
 * initial tag data.
 */
public final class MusicLocaleMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return GsonUtils.INSTANCE.fromJsonNoException((String) obj, new TypeToken<List<MusicTagEntity>>() {}.getType());
    }
}
