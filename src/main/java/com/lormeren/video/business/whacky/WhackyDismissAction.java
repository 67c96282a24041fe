/*
 * Dismiss action for the failure overlay on the whacky play screen. It asks the state holder to
 * hide the overlay and clear the album selection, then resets five captured screen states to empty
 * values.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class WhackyDismissAction implements Function0<Unit> {
    public final WhackyPlayScreen KEEP;
    public final MutableState KEEP_STR;
    public final MutableState NONE;
    public final MutableState NOT_KEEP;
    public final MutableState SHOW_RATE;
    public final MutableState invoke;

    public WhackyDismissAction(WhackyPlayScreen whackyPlayScreen, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.KEEP = whackyPlayScreen;
        this.NONE = mutableState;
        this.SHOW_RATE = mutableState2;
        this.KEEP_STR = mutableState3;
        this.invoke = mutableState4;
        this.NOT_KEEP = mutableState5;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        WhackyPlayScreen.WhackyPlayScreenCompanion companion = WhackyPlayScreen.WhackyPlayScreenCompanion;
        this.KEEP.getStateHolder().dismissFailureOverlay();
        this.KEEP.getStateHolder().clearAlbumSelection();
        // Three states go back to null, one becomes an empty list and the last becomes false. The
        // fields are raw MutableState, so callers must pass the states in the right positional
        // order, because a swap would not be caught at compile time.
        this.NONE.setValue(null);
        this.SHOW_RATE.setValue(CollectionsKt.emptyList());
        this.KEEP_STR.setValue(null);
        this.invoke.setValue(null);
        this.NOT_KEEP.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
