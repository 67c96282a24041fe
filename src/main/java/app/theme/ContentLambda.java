/*
 * Restart callback that calls AppTheme.render again with the dark flag, content, changed bits and
 * defaults captured at construction, taking the Composer from its first argument.
 */
package app.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// ── Theme provider ──

public final class ContentLambda implements Function2 {
    public final boolean darkTheme;
    public final Function2 content;
    public final int changed;
    public final int defaults;

    public ContentLambda(boolean darkTheme, Function2 content, int changed, int defaults) {
        this.darkTheme = darkTheme;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Bit 0 is or-ed in before updateChangedFlags so the call counts as a restart of an
        // earlier composition; the second invoke argument is ignored.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AppTheme.render(this.darkTheme, content, composer, updatedChanged, defaults);
        return Unit.INSTANCE;
    }
}
