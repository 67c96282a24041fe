/*
 * Composable content that captures a modifier, two click actions and an enabled flag, and renders
 * them through ButtonBar each time Compose invokes it with a Composer and a changed mask.
 */
package com.lormeren.video.business.editor.tab;

public final /* synthetic */ class EditTabOverlayContent implements kotlin.jvm.functions.Function2 {
    public final /* synthetic */ androidx.compose.ui.Modifier modifier;
    public final /* synthetic */ kotlin.jvm.functions.Function0 firstAction;
    public final /* synthetic */ kotlin.jvm.functions.Function0 secondAction;
    public final /* synthetic */ boolean enabled;

    public /* synthetic */ EditTabOverlayContent(int i, androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function0 firstAction, kotlin.jvm.functions.Function0 secondAction, boolean enabled) {
        this.modifier = modifier;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, or the cast or the getClass call throws.
        // Its value is ignored, and the flags come from a fixed constant.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((java.lang.Integer) obj2).getClass();
        // The fields are final, so every call draws ButtonBar with the values captured at
        // construction, and new values need a new instance.
        com.lormeren.video.business.editor.tab.ButtonBarKt.ButtonBar(this.modifier, this.firstAction, this.secondAction, this.enabled, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(221185));
        return kotlin.Unit.INSTANCE;
    }
}
