package app.compose.layout;

import androidx.compose.runtime.r0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Replays GridKt.Grid with the six values captured at construction, using the composer passed as
 * the first invoke argument.
 */
public final class PaddedBoxLambda implements Function2 {

    public final int changed;

    public final androidx.compose.ui.h_2 modifier;

    public final int flags;

    public final androidx.compose.foundation.layout.f_2.k_2 horizontalArrangement;

    public final androidx.compose.foundation.layout.f_2.d_2 verticalArrangement;

    public final Function3 content;

    public PaddedBoxLambda(final int changed, androidx.compose.ui.h_2 modifierHolder,
                           final int testTagHolder, final androidx.compose.foundation.layout.f_2.k_2 start,
                           final androidx.compose.foundation.layout.f_2.d_2 top,
                           final Function3 end, final int layoutDirectionHolder) {
        this.changed = changed;
        this.modifier = modifierHolder;
        this.flags = testTagHolder;
        this.horizontalArrangement = start;
        this.verticalArrangement = top;
        this.content = end;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final androidx.compose.runtime.f_2 composerImpl = (androidx.compose.runtime.f_2) obj;
        ((Integer) obj2).intValue();
        final int changed2 = r0_2.a(1794055);
        GridKt.Grid(
                this.changed, this.modifier, this.flags, this.horizontalArrangement,
                this.verticalArrangement, this.content, composerImpl, changed2);
        return Unit.INSTANCE;
    }

}
