/*
 * Restartable Compose body for RemoveBgCloseButton: it keeps a Modifier, a no-argument callback
 * and an int mask, and each call hands them and the supplied Composer to the button.
 */
package com.lormeren.video.business.rmbg;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RemoveBgScreenViewLambda implements Function2 {
    public final Modifier content;
    public final Function0 innerContent;
    public final int invokeIndex;

    /**
     * The first constructor argument is stored as invokeIndex and later serves as the change mask
     * handed to updateChangedFlags.
     */
    public RemoveBgScreenViewLambda(int i, Modifier composeModifier, Function0 function0) {
        this.content = composeModifier;
        this.innerContent = function0;
        this.invokeIndex = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // OR-ing 1 sets the force bit so the restarted call recomposes.
        RemoveBgScreenViewKt.RemoveBgCloseButton(this.content, this.innerContent, composer, RecomposeScopeImplKt.updateChangedFlags(this.invokeIndex | 1));
        return Unit.INSTANCE;
    }
}
