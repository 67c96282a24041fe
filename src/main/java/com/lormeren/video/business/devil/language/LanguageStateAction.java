/*
 * Supplier whose result depends on the kind: 0 yields a list of every Language constant in
 * declaration order, and any other kind yields Unit.
 */
package com.lormeren.video.business.devil.language;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LanguageStateAction implements Function0 {
    public final int kind;

    public LanguageStateAction(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return kotlin.collections.ArraysKt.toList(Language.values());
            }
            default:
                return Unit.INSTANCE;
        }
    }
}
