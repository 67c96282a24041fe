/*
 * Composable content that draws the enhance ActionButton from three captured status flags and a
 * click handler.
 */
package com.lormeren.video.business.editor.tab.enhance;

public final /* synthetic */ class EnhanceToggleContent implements kotlin.jvm.functions.Function2 {
    public final /* synthetic */ boolean isEnhancing;
    public final /* synthetic */ boolean isEnhanced;
    public final /* synthetic */ boolean canEnhance;
    public final /* synthetic */ kotlin.jvm.functions.Function0 onClick;

    public /* synthetic */ EnhanceToggleContent(boolean isEnhancing, boolean isEnhanced, boolean canEnhance, kotlin.jvm.functions.Function0 onClick, int i) {
        this.isEnhancing = isEnhancing;
        this.isEnhanced = isEnhanced;
        this.canEnhance = canEnhance;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, or the cast or getClass throws. The
        // flags handed on come from a fixed constant.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((java.lang.Integer) obj2).getClass();
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        // ActionButton receives the same three flags, in the same order, that EnhanceSkipCheck
        // tests before running its action.
        com.lormeren.video.business.editor.tab.enhance.EnhanceComposablesKt.ActionButton(this.isEnhancing, this.isEnhanced, this.canEnhance, this.onClick, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
