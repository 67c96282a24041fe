package androidx.fragment.app;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;
import androidx.constraintlayout.compose.Measurer;

/**
 * Creates the Measurer of an inlined ConstraintLayout, for the composition's density, and
 * remembers it in the open group.
 */
public final class n_2 {
    private n_2() {
    }

    public static Measurer a(Composer composer) {
        Density density = composer.consume(CompositionLocalsKt.getLocalDensity());
        Measurer measurer = new Measurer(density);
        composer.updateRememberedValue(measurer);
        return measurer;
    }
}
