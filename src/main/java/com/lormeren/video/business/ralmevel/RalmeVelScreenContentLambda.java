/*
 * Holds everything RalmeVelScreenView needs so Compose can restart it; each field maps to one
 * parameter of that call in declaration order, and invoke supplies only the Composer and flags.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Calls RalmeVelScreenView again with the state and seven callbacks, using the Composer it is
 * given.
 */
public final class RalmeVelScreenContentLambda implements Function2 {
    public final RalmeVelUiState state;
    public final Function0 onBack;
    public final Function0 onPlay;
    /**
     * onTrim and onSelectClip are the only one-argument callbacks; the other five take none.
     */
    public final Function1 onTrim;
    public final Function0 onSave;
    public final Function0 onCancel;
    public final Function0 onConfirm;
    public final Function1 onSelectClip;

    /**
     * Constructor order matches field order, so a positional mix-up among the five Function0
     * arguments compiles without error.
     */
    public RalmeVelScreenContentLambda(RalmeVelUiState ralmeVelUiState, Function0 function0, Function0 function02, Function1 function1, Function0 function03, Function0 function04, Function0 function05, Function1 function12, int i) {
        this.state = ralmeVelUiState;
        this.onBack = function0;
        this.onPlay = function02;
        this.onTrim = function1;
        this.onSave = function03;
        this.onCancel = function04;
        this.onConfirm = function05;
        this.onSelectClip = function12;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flags are the fixed 1 passed through updateChangedFlags; the constructor's trailing
        // int does not reach this call.
        RalmeVelScreenViewKt.RalmeVelScreenView(this.state, this.onBack, this.onPlay, this.onTrim, this.onSave, this.onCancel, this.onConfirm, this.onSelectClip, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
