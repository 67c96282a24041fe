/*
 * Stores the state of one checkbox call and a change word taken at construction. Each invoke sets
 * bit 0 of that word, runs it through updateChangedFlags, and passes 0 as SelectCheckBox's final
 * argument.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Replays SelectCheckBoxKt.SelectCheckBox with the captured checked, onCheckedChange and modifier.
 */
public final class SwitchContent implements Function2<Object, Object, Unit> {
    public final boolean checked;
    public final Function1 onCheckedChange;
    public final Modifier modifier;
    /**
     * Fixed at construction and reused unchanged on every invoke.
     */
    public final int changedFlags;

    public SwitchContent(boolean z, Function1 function1, Modifier modifier, final int changedFlags) {
        this.checked = z;
        this.onCheckedChange = function1;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Unit invoke(final Object items, Object index) {
        final Composer composer = (Composer)items;
        ((Integer) index).intValue();
        // Setting bit 0 matters: as CommonSwitch's skip test shows, a set bit 0 rules out the skip
        // branch. Example: a stored 4 becomes 5 before updateChangedFlags.
        final int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        SelectCheckBoxKt.SelectCheckBox(this.checked, this.onCheckedChange, this.modifier, composer, changed, 0);
        return Unit.INSTANCE;
    }
}
