/*
 * Writes the chosen EditorTab into a Compose MutableState, which makes readers of that state
 * recompose.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.editor.EditorTab;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SetStateLambda implements Function1 {

    public final MutableState state;

    public SetStateLambda(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object object) {
        // Anything other than an EditorTab or null fails the cast with ClassCastException.
        this.state.setValue((EditorTab) object);
        return Unit.INSTANCE;
    }
}
