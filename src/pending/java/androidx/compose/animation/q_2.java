/*
 * Holds an enter and exit transition, a value from i0_2.a(0.0F), and a size transform d. d
 * defaults to an L_2 wrapping AnimatedContentKt$SizeTransform$1.INSTANCE and is the only field
 * that can be reassigned.
 */
package androidx.compose.animation;

import androidx.compose.runtime.b0_2;
import androidx.compose.runtime.i0_2;

public final class q_2 {
    public final v_2 a;
    public final x_2 b;
    public final b0_2 c;
    public L_2 d;

    public q_2(v_2 enterTransition, x_2 exitTransition) {
        AnimatedContentKt$SizeTransform$1 sizeFunction = AnimatedContentKt$SizeTransform$1.INSTANCE;
        L_2 sizeTransform = new L_2(sizeFunction);
        this.a = enterTransition;
        this.b = exitTransition;
        this.c = i0_2.a(0.0F);
        this.d = sizeTransform;
    }
}
