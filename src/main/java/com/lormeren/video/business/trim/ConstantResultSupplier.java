/*
 * Kotlin no-argument callback whose result is fixed by the resultKind given at construction.
 */
package com.lormeren.video.business.trim;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** 按类型返回 Unit 或 false 的常量回调。 */
public final class ConstantResultSupplier implements Function0 {
    public final int resultKind;

    public ConstantResultSupplier(int resultKind) {
        this.resultKind = resultKind;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // Kind 0 yields Unit; every other value, negative ones included, yields boxed false.
        switch (resultKind) {
            case 0:
                return Unit.INSTANCE;
            default:
                return false;
        }
    }
}
