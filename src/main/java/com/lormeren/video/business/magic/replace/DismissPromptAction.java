/*
 * Closes the prompt in two places: the local Compose state and the screen's state holder.
 */
package com.lormeren.video.business.magic.replace;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissPromptAction implements Function0<Unit> {
    public final MutableState promptState;
    public final MagicReplaceScreen screen;

    public DismissPromptAction(MutableState promptState, MagicReplaceScreen screen) {
        this.promptState = promptState;
        this.screen = screen;
    }

    @Override
    public final Unit invoke() {
        // Writing false to the MutableState triggers recomposition of the readers that show the
        // prompt.
        promptState.setValue(Boolean.FALSE);
        MagicReplaceStateHolder mHolder = MagicReplaceScreen.stateHolderOf(screen);
        // Clearing the holder flag as well keeps the prompt from coming back when the state is
        // rebuilt from the holder.
        mHolder.setNeedShowPrompt(false);
        return Unit.INSTANCE;
    }
}
