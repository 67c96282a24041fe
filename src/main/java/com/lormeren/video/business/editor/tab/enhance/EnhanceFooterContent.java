/*
 * Composable content that draws EnhanceHeader with one captured action.
 */
package com.lormeren.video.business.editor.tab.enhance;

public final /* synthetic */ class EnhanceFooterContent implements kotlin.jvm.functions.Function2 {
    public final /* synthetic */ kotlin.jvm.functions.Function0 action;

    public /* synthetic */ EnhanceFooterContent(kotlin.jvm.functions.Function0 action, int i) {
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, or the cast or getClass throws. The
        // flags passed on are computed from a fixed constant instead of from it.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((java.lang.Integer) obj2).getClass();
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        com.lormeren.video.business.editor.tab.enhance.EnhanceComposablesKt.EnhanceHeader(this.action, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
