/*
 * Composable content that renders the body-tune panel through BodyTuneContent, passing the shared
 * BaseEditStudioStateHolder and two actions captured at construction.
 */
package com.lormeren.video.business.editor.tab.body;

public final /* synthetic */ class BodyTuneTabContent implements kotlin.jvm.functions.Function2 {
    public final /* synthetic */ com.lormeren.video.business.editor.BaseEditStudioStateHolder stateHolder;
    public final /* synthetic */ kotlin.jvm.functions.Function0 firstAction;
    public final /* synthetic */ kotlin.jvm.functions.Function0 secondAction;

    public /* synthetic */ BodyTuneTabContent(com.lormeren.video.business.editor.BaseEditStudioStateHolder stateHolder, kotlin.jvm.functions.Function0 firstAction, kotlin.jvm.functions.Function0 secondAction, int i) {
        this.stateHolder = stateHolder;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, or the cast or getClass throws. The
        // forwarded flags come from a fixed constant.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((java.lang.Integer) obj2).getClass();
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        // Only the holder reference is captured, and nothing is read from it here.
        com.lormeren.video.business.editor.tab.body.BodyTuneTabKt.BodyTuneContent(this.stateHolder, this.firstAction, this.secondAction, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
