package com.lormeren.video.business.trim;

import androidx.compose.runtime.f_2;
import androidx.compose.runtime.r0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TrimPreviewComposable implements Function2 {
    @Override
    public final Object invoke(Object o, Object o2) {
        f_2 composer = (f_2) o;
        int n2 = r0_2.a(1);
        // The preview always gets r0_2.a(1); the second invoke argument is unused.
        TrimRangeUtils.VideoTrimForBusinessPreview(composer, n2);
        return Unit.INSTANCE;
    }
}
