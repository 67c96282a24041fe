/*
 * Holds the platform scroll friction, read once when the class loads, and returns a remembered
 * decay spec. a(composer) casts the value from composer.M to Density. It builds a new N_2 wrapped
 * in core.t_2 only when composer.L returns true for the density value or composer.w returns the
 * f_2.a_2.a marker, and passes the new spec to o.
 */
package androidx.compose.animation;

import android.view.ViewConfiguration;

import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.ui.unit.Density;

public final class O_2 {
    public static final float a = ViewConfiguration.getScrollFriction();

    public static final androidx.compose.animation.core.s_2 a(androidx.compose.runtime.f_2 composer) {
        composer.v(904445851);
        Density density = (Density) composer.M(CompositionLocalsKt.e);
        Float densityValue = density.getDensity();
        // Each v call is matched by a later K call, and the inner pair closes first.
        composer.v(1157296644);
        boolean densityChanged = composer.L(densityValue);
        Object cached = composer.w();
        if (densityChanged || cached == androidx.compose.runtime.f_2.a_2.a) {
            N_2 decayAnimation = new N_2(density);
            cached = new androidx.compose.animation.core.t_2<>(decayAnimation);
            composer.o(cached);
        }
        composer.K();
        androidx.compose.animation.core.s_2 decaySpec = (androidx.compose.animation.core.s_2) cached;
        composer.K();
        return decaySpec;
    }
}
