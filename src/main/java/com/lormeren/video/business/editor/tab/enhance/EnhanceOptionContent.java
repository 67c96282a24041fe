/*
 * Composable content that draws one EnhanceOptionItem from a captured modifier, option, selected
 * flag and click handler, all fixed at construction.
 */
package com.lormeren.video.business.editor.tab.enhance;

public final /* synthetic */ class EnhanceOptionContent implements kotlin.jvm.functions.Function2 {
    public final /* synthetic */ androidx.compose.ui.Modifier modifier;
    public final /* synthetic */ com.lormeren.video.business.editor.tab.enhance.EnhanceOption option;
    public final /* synthetic */ boolean selected;
    public final /* synthetic */ kotlin.jvm.functions.Function0 onClick;

    public /* synthetic */ EnhanceOptionContent(androidx.compose.ui.Modifier modifier, com.lormeren.video.business.editor.tab.enhance.EnhanceOption option, boolean selected, kotlin.jvm.functions.Function0 onClick, int i) {
        this.modifier = modifier;
        this.option = option;
        this.selected = selected;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, or the cast or getClass throws. The
        // flags come from a fixed constant, not from that argument.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((java.lang.Integer) obj2).getClass();
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        // The selected flag is fixed in this object, so showing a new selection takes a new
        // instance.
        com.lormeren.video.business.editor.tab.enhance.EnhanceComposablesKt.EnhanceOptionItem(this.modifier, this.option, this.selected, this.onClick, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
