/*
 * Unboxes both arguments as longs only to discard them, so a non-Number argument throws
 * ClassCastException; otherwise it returns Unit.
 */
package com.lormeren.video.business.trim;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 接收两个 long 参数但不做任何处理的空回调。
 */
public final class LongPairIgnorer implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        ((Number) obj).longValue();
        ((Number) obj2).longValue();
        return Unit.INSTANCE;
    }
}
