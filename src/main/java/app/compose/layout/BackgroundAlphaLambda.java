/*
 * Replays a backgroundAlphaBox call on recomposition. BackgroundComposables registers an instance
 * with its restart scope, and invoke later calls backgroundAlphaBox again with the stored size,
 * color, enabled flag and defaults mask.
 */
package app.compose.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackgroundAlphaLambda implements Function2 {

    public final float size;

    public final long color;

    public final boolean enabled;

    public final int changed;

    public final int flags;

    public BackgroundAlphaLambda(float size, long color, boolean enabled, int changed, int flags) {
        this.size = size;
        this.color = color;
        this.enabled = enabled;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final Composer composerImpl = (Composer) obj;
        ((Integer) obj2).intValue();
        // Sets the lowest bit of the stored change mask and runs it through updateChangedFlags
        // before the call, so the rerun does not reuse the caller's raw mask.
        final int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        BackgroundComposables.backgroundAlphaBox(
                this.size, changed2, this.flags, this.color, composerImpl, this.enabled);
        return Unit.INSTANCE;
    }

}
