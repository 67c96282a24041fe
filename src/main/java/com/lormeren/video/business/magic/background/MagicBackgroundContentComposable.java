/*
 * Replays the bottom panel shown outside editing mode. It stores each argument of
 * BottomInNonEditingMode and calls it again with the composer it is handed, so that panel can
 * recompose on its own.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MagicBackgroundContentComposable implements Function2 {
    public final Modifier modifier;
    public final androidx.compose.foundation.layout.PaddingValues contentPadding;
    /**
     * The list is held by reference, not copied, so a replay renders whatever the list contains at
     * that moment.
     */
    public final List items;
    public final Function1 onItemClick;
    public final Function0 onClick;
    public final String selectedKey;
    public final Function1 onStateChange;

    public MagicBackgroundContentComposable(Modifier modifier, androidx.compose.foundation.layout.PaddingValues contentPadding, List items, Function1 onItemClick, Function0 onClick, String selectedKey, Function1 onStateChange, int i) {
        this.modifier = modifier;
        this.contentPadding = contentPadding;
        this.items = items;
        this.onItemClick = onItemClick;
        this.onClick = onClick;
        this.selectedKey = selectedKey;
        this.onStateChange = onStateChange;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // A fixed changed mask is passed through updateChangedFlags on every replay. The incoming
        // second argument is ignored, so the caller's flags do not affect the call.
        MagicBackgroundScreenViewKt.BottomInNonEditingMode(this.modifier, this.contentPadding, this.items, this.onItemClick, this.onClick, this.selectedKey, this.onStateChange, composer, RecomposeScopeImplKt.updateChangedFlags(7));
        return Unit.INSTANCE;
    }
}
