/*
 * Calls CoverPanelKt.CoverContent again with the layout, modifier, listener wrapper, enabled flag
 * and click handler captured at construction. Compose can then call it later with just a Composer.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.editor.EditorListenerWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CoverOptionLambda implements Function2 {

    public final PaddingValues layout;
    public final androidx.compose.ui.Modifier modifier;
    public final EditorListenerWrapper contentHolder;
    public final boolean enabled;
    public final Function1 onClick;
    /**
     * The caller's change mask, kept so each later call passes the same parameter-change bits.
     */
    public final int changed;


    public CoverOptionLambda(PaddingValues layout, androidx.compose.ui.Modifier modifier, EditorListenerWrapper contentHolder, boolean enabled, Function1 onClick, int changed) {
        this.layout = layout;
        this.modifier = modifier;
        this.contentHolder = contentHolder;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        ((Integer) object1).intValue();
        // Setting bit 0 forces the callee to run. For example, a captured mask of 4 becomes 5
        // before updateChangedFlags adjusts it.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        CoverPanelKt.CoverContent(layout, modifier, contentHolder, enabled, onClick, composer, flags);
        return Unit.INSTANCE;
    }
}
