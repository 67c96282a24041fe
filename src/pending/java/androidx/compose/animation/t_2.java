package androidx.compose.animation;

import androidx.compose.animation.core.Transition;

public final class t_2 {
    public final Transition.a_2 a;
    public final Transition.a_2 b;
    public final Transition c;
    public final u_2 d;
    public final w_2 e;
    public final Transition.a_2 f;

    /**
     * The constructor keeps parameter order, so thirdAnimation, the last argument, is stored in f.
     */
    public t_2(Transition.a_2 firstAnimation, Transition.a_2 secondAnimation, Transition transition,
            u_2 enterTransition, w_2 exitTransition, Transition.a_2 thirdAnimation) {
        this.a = firstAnimation;
        this.b = secondAnimation;
        this.c = transition;
        this.d = enterTransition;
        this.e = exitTransition;
        this.f = thirdAnimation;
    }
}
