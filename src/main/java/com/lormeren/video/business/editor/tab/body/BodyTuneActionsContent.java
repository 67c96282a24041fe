/*
 * Renders BodyTuneTabKt.ActionBar with two captured actions whenever Compose invokes this function
 * with a Composer.
 */
package com.lormeren.video.business.editor.tab.body;

public final /* synthetic */ class BodyTuneActionsContent implements kotlin.jvm.functions.Function2 {
    public final /* synthetic */ kotlin.jvm.functions.Function0 firstAction;
    public final /* synthetic */ kotlin.jvm.functions.Function0 secondAction;

    public /* synthetic */ BodyTuneActionsContent(kotlin.jvm.functions.Function0 firstAction, kotlin.jvm.functions.Function0 secondAction, int i) {
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is only checked to be a non-null Integer, since the cast or getClass
        // throws otherwise. The flags handed on are derived from a fixed constant, not from that
        // argument.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((java.lang.Integer) obj2).getClass();
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        com.lormeren.video.business.editor.tab.body.BodyTuneTabKt.ActionBar(this.firstAction, this.secondAction, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
