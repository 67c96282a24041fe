/*
 * Supplies a constant chosen by variant: 0 yields Boolean.TRUE, and every other value, negatives
 * included, yields one fixed string, the same instance on each call.
 */
package com.lormeren.video.business.tutorials;

import kotlin.jvm.functions.Function0;

public final class TutorialConstantProvider implements Function0 {
    public final int variant;

    public TutorialConstantProvider(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                return Boolean.TRUE;
            }
            default:
                return "teemo gid initial start";
        }
    }
}
