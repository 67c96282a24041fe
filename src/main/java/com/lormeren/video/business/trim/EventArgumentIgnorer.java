/*
 * Casts its argument to IntSize, ignores it and returns Unit; an argument of any other type throws
 * ClassCastException.
 */
package com.lormeren.video.business.trim;

import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** 忽略输入参数的默认事件回调。 */
public final class EventArgumentIgnorer implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object packedOffset) {
        IntSize value = (IntSize) packedOffset;
        return Unit.INSTANCE;
    }
}
