/*
 * Writes a Boolean callback value into the screen holder's text field visibility state.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextFieldVisibilitySetter implements Function1<Boolean, Unit> {
    public final MagicReplaceScreen screen;

    public TextFieldVisibilitySetter(MagicReplaceScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Unit invoke(Boolean value) {
        // The result is discarded. The call exists to throw NullPointerException on null before
        // the state is written.
        value.booleanValue();
        MagicReplaceStateHolder mHolder = MagicReplaceScreen.stateHolderOf(screen);
        // The boxed value is stored as is, so both true and false pass through.
        mHolder.isTextFieldShow().setValue(value);
        return Unit.INSTANCE;
    }
}
