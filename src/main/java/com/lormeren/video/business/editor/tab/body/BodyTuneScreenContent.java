/*
 * Composable content that draws the body-tune ActionBar from two captured actions, or skips the
 * whole group when Compose reports that nothing changed.
 */
package com.lormeren.video.business.editor.tab.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class BodyTuneScreenContent implements kotlin.jvm.functions.Function2 {
    public final /* synthetic */ Function0<Unit> firstAction;
    public final /* synthetic */ Function0<Unit> secondAction;

    public /* synthetic */ BodyTuneScreenContent(Function0<Unit> firstAction, Function0<Unit> secondAction) {
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // Nothing changed and the composer may skip: keep the previous content.
        if ((((java.lang.Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // A changed mask of 0 gives ActionBar no information about whether its two actions
            // changed.
            com.lormeren.video.business.editor.tab.body.BodyTuneTabKt.ActionBar(this.firstAction, this.secondAction, composer, 0);
        }
        return kotlin.Unit.INSTANCE;
    }
}
