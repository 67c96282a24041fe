package com.lormeren.video.business.editor.cover;

import androidx.compose.foundation.layout.H_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;
import com.lormeren.video.business.editor.EditorListenerWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for CoverScreen. It holds the layout scope, modifier, listener and state holder
 * so the composable can be re-invoked with the same inputs.
 */
public final class CoverContentLambda implements Function2 {

    public final H_2 layout;
    public final androidx.compose.ui.h_2 modifier;
    public final EditorListenerWrapper contentHolder;
    public final BaseEditStudioStateHolder stateHolder;
    public final int changed;

    public CoverContentLambda(H_2 layout, androidx.compose.ui.h_2 modifier, EditorListenerWrapper contentHolder, BaseEditStudioStateHolder stateHolder, int changed) {
        this.layout = layout;
        this.modifier = modifier;
        this.contentHolder = contentHolder;
        this.stateHolder = stateHolder;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        ((Integer) object1).intValue();
        // OR-ing in bit 0 forces the re-invocation to run and keeps the stored change bits.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        CoverScreenKt.CoverScreen(layout, modifier, contentHolder, stateHolder, composer, flags);
        return Unit.INSTANCE;
    }
}
