/*
 * Re-invokes GridKt.Grid from a restart scope. The constructor stores an int, a Modifier, a second
 * int, both arrangements and a three-argument content function. invoke passes them back to Grid
 * with the composer, placing the vertical arrangement ahead of the horizontal one and ending with
 * a 0.
 */
package app.compose.layout;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PaddedBoxLambda implements Function2 {

    public final int changed;

    public final androidx.compose.ui.Modifier modifier;

    public final int flags;

    public final androidx.compose.foundation.layout.Arrangement.Horizontal horizontalArrangement;

    public final androidx.compose.foundation.layout.Arrangement.Vertical verticalArrangement;

    public final Function3 content;

    public PaddedBoxLambda(final int changed, androidx.compose.ui.Modifier modifierHolder,
                           final int testTagHolder, final androidx.compose.foundation.layout.Arrangement.Horizontal start,
                           final androidx.compose.foundation.layout.Arrangement.Vertical top,
                           final Function3 end, final int layoutDirectionHolder) {
        this.changed = changed;
        this.modifier = modifierHolder;
        // The constructor's third argument is kept as flags and handed to Grid as its third
        // argument, unchanged.
        this.flags = testTagHolder;
        this.horizontalArrangement = start;
        this.verticalArrangement = top;
        this.content = end;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final androidx.compose.runtime.Composer composerImpl = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        // The change mask given to Grid comes from a fixed constant rather than from a stored
        // field. The stored changed value goes to Grid as its first argument instead.
        final int changed2 = RecomposeScopeImplKt.updateChangedFlags(1794055);
        GridKt.Grid(
                this.changed, this.modifier, this.flags, this.verticalArrangement,
                this.horizontalArrangement, this.content, composerImpl, changed2, 0);
        return Unit.INSTANCE;
    }

}
