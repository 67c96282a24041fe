/*
 * An action selected by mode. Mode 0 hides a sheet by setting its MutableState to Hidden and
 * returns Unit. Mode 1 returns MagicReplaceStateHolder's formatted log text for a String. Any
 * other mode returns a message naming a NavBackStackEntry. The runtime type of target must match
 * the mode, or the cast throws ClassCastException.
 */
package com.lormeren.video.business.home;

import androidx.compose.material3.SheetValue;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavBackStackEntry;

import com.lormeren.video.business.magic.replace.MagicReplaceStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SheetHiddenOrMagicAction implements Function0 {
    public final int mode;
    public final Object target;
    public SheetHiddenOrMagicAction(Object target, int n2) {
        this.mode = n2;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object result;
        int n2 = this.mode;
        if (n2 != 0) {
            if (n2 != 1) {
                // Concatenation uses the entry's toString, and a null target becomes the text
                // null.
                result = "FragmentManager cannot save the state of the initial destination " + (NavBackStackEntry)this.target;
            } else {
                // In this branch target must be a String.
                result = MagicReplaceStateHolder.formatGenerateLog((String)this.target);
            }
        } else {
            ((MutableState)this.target).setValue(SheetValue.Hidden);
            result = Unit.INSTANCE;
        }
        return result;
    }
}
