/*
 * Function0 keyed by kind: 0 passes false to a captured one-argument callback and returns Unit,
 * and any other kind returns the result of MakeupStateHolder.saveMedia for a captured holder.
 */
package com.lormeren.video.business.devil.materialenv;

import com.lormeren.video.business.makeup.MakeupStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MaterialEnvMakeupStateAction implements Function0 {
    public final int kind;
    /**
     * Despite the field name, this holds a Function1 for kind 0; only the other kinds need a
     * MakeupStateHolder.
     */
    public final Object holder;

    public MaterialEnvMakeupStateAction(Object object, int n) {
        this.kind = n;
        this.holder = object;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ((Function1) this.holder).invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default:
                return MakeupStateHolder.saveMedia((MakeupStateHolder) this.holder);
        }
    }
}
