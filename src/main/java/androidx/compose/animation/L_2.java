/*
 * Implements K_2 by wrapping a two-argument function. b boxes both packed longs into IntSize
 * objects and returns whatever the function gives for (initial, target). a reports true for every
 * instance.
 */
package androidx.compose.animation;

import kotlin.jvm.functions.Function2;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.ui.unit.IntSize;

import com.lormeren.video.composable.ComposeJvm;

public final class L_2 implements K_2 {
    public final Function2<IntSize, IntSize, FiniteAnimationSpec<IntSize>> a;

    public L_2(Function2 transformFunction) {
        this.a = transformFunction;
    }

    @Override
    public final boolean a() {
        return true;
    }

    @Override
    public final FiniteAnimationSpec<IntSize> b(long initialValue, long targetValue) {
        IntSize initial = (IntSize) ComposeJvm.boxIntSize(initialValue);
        IntSize target = (IntSize) ComposeJvm.boxIntSize(targetValue);
        return this.a.invoke(initial, target);
    }
}
