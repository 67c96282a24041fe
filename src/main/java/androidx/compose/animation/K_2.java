/*
 * Supplies a size animation spec for a change between two packed IntSize values, plus a boolean
 * flag.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.ui.unit.IntSize;

public interface K_2 {
    boolean a();

    FiniteAnimationSpec<IntSize> b(long initialValue, long targetValue);
}
