/*
 * Back action for the whacky play screen with two outcomes. While dialogOpen holds true, it
 * dismisses the video trim through the state holder, clears the album selection and resets five
 * states, leaving the user on the screen. Otherwise it pops the navigation back stack.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class WhackyResetAction implements Function0<Unit> {
    public final MutableState background;
    public final State dialogOpen;
    public final MutableState invoke;
    public final MutableState lowerBound;
    public final MutableState onCreate;
    public final WhackyPlayScreen onDestroy;
    public final MutableState playerView;

    public WhackyResetAction(WhackyPlayScreen whackyPlayScreen, State mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6) {
        this.onDestroy = whackyPlayScreen;
        this.dialogOpen = mutableState;
        this.background = mutableState2;
        this.invoke = mutableState3;
        this.lowerBound = mutableState4;
        this.playerView = mutableState5;
        this.onCreate = mutableState6;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // dialogOpen is read-only State and must hold a non-null Boolean, because a null value
        // throws when unboxed.
        if (((Boolean) this.dialogOpen.getValue()).booleanValue()) {
            WhackyPlayScreen.WhackyPlayScreenCompanion companion = WhackyPlayScreen.WhackyPlayScreenCompanion;
            this.onDestroy.getStateHolder().dismissVideoTrim();
            this.onDestroy.getStateHolder().clearAlbumSelection();
            // The values follow the same pattern as WhackyDismissAction: null, empty list, null,
            // null, then false. The constructor's positional order decides which state receives
            // which value.
            this.background.setValue(null);
            this.invoke.setValue(CollectionsKt.emptyList());
            this.lowerBound.setValue(null);
            this.playerView.setValue(null);
            this.onCreate.setValue(Boolean.FALSE);
        } else {
            this.onDestroy.getNavController().popBackStack();
        }
        return Unit.INSTANCE;
    }
}
