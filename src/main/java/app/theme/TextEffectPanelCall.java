/*
 * Restart callback handed to updateScope by renderTextEffectPanel. It holds every argument of one
 * call and, when invoked with a Composer, calls renderTextEffectPanel again with them.
 */
package app.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// ── Text effect panel ──

/**
 * <p>Re-invokes {@link TextEffectPanel#renderTextEffectPanel} when its scope recomposes.
 */
public final class TextEffectPanelCall implements Function2 {
    public final int labelId;
    public final Modifier modifier;
    public final long colorA;
    public final float strokeWidth;
    public final long colorB;
    public final int changed;
    public final int defaults;

    /**
     * The argument order here differs from renderTextEffectPanel's; invoke maps each field back to
     * its own position.
     */
    public TextEffectPanelCall(float strokeWidth, Modifier modifier, long colorA, long colorB, int labelId, int changed, int defaults) {
        this.labelId = labelId;
        this.modifier = modifier;
        this.colorA = colorA;
        this.strokeWidth = strokeWidth;
        this.colorB = colorB;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Or-ing in bit 0 lets the next call skip its defaults block while defaults stay valid, so
        // the stored modifier and strokeWidth are reused; the second invoke argument is ignored.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        TextEffectPanel.renderTextEffectPanel(strokeWidth, this.labelId, updatedChanged, defaults, this.colorA, colorB, composer, modifier);
        return Unit.INSTANCE;
    }
}
