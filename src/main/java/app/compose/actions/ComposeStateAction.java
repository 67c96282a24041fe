/*
 * Renders SharedPanel.SharedPanelPreview with the given Composer, passing updateChangedFlags(1).
 * It checks that the second argument is an Integer and otherwise ignores it.
 */
package app.compose.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeStateAction implements Function2 {

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ((Integer) changed).getClass();
        SharedPanel.SharedPanelPreview(composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
