/*
 * Captures the arguments of one SegmentedSwitch call so the runtime can repeat that call on
 * recomposition. These are the outer and item modifiers, both segment contents, the selected
 * state, the shape and the selection callback.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SelectableContentWrapper implements Function2<Object, Object, Unit> {

    public final Modifier modifier;

    public final Function2 leftContent;

    public final Function2 rightContent;

    public final Modifier itemModifier;

    public final SelectedState selectedState;

    public final androidx.compose.ui.graphics.Shape shape;

    public final Function1 onSelect;

    public SelectableContentWrapper(Modifier modifier, Function2 leftContent, Function2 rightContent, Modifier itemModifier, SelectedState selectedState, androidx.compose.ui.graphics.Shape shape, Function1 onSelect, int changed) {
        this.modifier = modifier;
        this.leftContent = leftContent;
        this.rightContent = rightContent;
        this.itemModifier = itemModifier;
        this.selectedState = selectedState;
        this.shape = shape;
        this.onSelect = onSelect;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object p1, Object p2) {
        ((Number) p2).intValue();
        // The change mask in p2 is only cast; updateChangedFlags(433) supplies the flags. The
        // final 0 means no parameter falls back to its default, so the stored modifiers, contents,
        // state, shape and callback are used exactly as captured.
        SegmentedSwitch.SegmentedSwitch(this.modifier, this.leftContent, this.rightContent, this.itemModifier, this.selectedState, this.shape, this.onSelect, (Composer) p1, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(433), 0);
        return Unit.INSTANCE;
    }
}
