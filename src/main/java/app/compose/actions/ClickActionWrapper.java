/*
 * Wraps three click callbacks and a flags value so that invoking it with a Composer renders
 * SharedPanel.AboutPanel. The second invoke argument must be an Integer, but only its type is
 * checked. Its value is not used, and the stored flags are passed on instead.
 */
package app.compose.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ClickActionWrapper implements Function2 {

    public final Function0 onFirstClick;
    public final Function0 onSecondClick;
    public final Function0 onThirdClick;
    public final int flags;

    public ClickActionWrapper(Function0 onFirstClick, Function0 onSecondClick, Function0 onThirdClick, int flags) {
        this.onFirstClick = onFirstClick;
        this.onSecondClick = onSecondClick;
        this.onThirdClick = onThirdClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ((Integer) changed).getClass();
        // Sets bit 1 in the stored flags before handing them to updateChangedFlags, so AboutPanel
        // receives the stored flags with that bit always set.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        SharedPanel.AboutPanel(this.onFirstClick, this.onSecondClick, this.onThirdClick, composer, i);
        return Unit.INSTANCE;
    }
}
