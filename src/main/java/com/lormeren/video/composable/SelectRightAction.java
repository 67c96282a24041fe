/*
 * Click action that reports the right segment as chosen. Each invoke passes SelectedState.Right to
 * the stored onSelect callback and returns Unit.
 */
package com.lormeren.video.composable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectRightAction implements Function0<Unit> {

    public final Function1 onSelect;

    public SelectRightAction(Function1 onSelect) {
        this.onSelect = onSelect;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.onSelect.invoke(SelectedState.Right);
        return Unit.INSTANCE;
    }
}
