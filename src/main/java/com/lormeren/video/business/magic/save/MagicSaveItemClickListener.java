/*
 * Forwards each clicked item index to the state holder's clickItem; the argument is unboxed from
 * Integer, so a null argument or a non-Integer one throws.
 */
package com.lormeren.video.business.magic.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MagicSaveItemClickListener implements Function1 {
    public MagicSaveItemClickListener(MagicSaveStateHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object index) {
        int idx = (Integer) index;
        holder.clickItem(idx);
        return Unit.INSTANCE;
    }

    public final MagicSaveStateHolder holder;
}
