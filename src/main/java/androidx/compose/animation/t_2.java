/*
 * Immutable holder that groups three deferred animations with a transition and its enter and exit
 * transitions; it has no behaviour of its own.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.Transition;

public final class t_2 {
    public final Transition.DeferredAnimation a;
    public final Transition.DeferredAnimation b;
    public final Transition c;
    public final EnterTransition d;
    public final ExitTransition e;
    /**
     * The third deferred animation, passed last to the constructor after the enter and exit
     * transitions.
     */
    public final Transition.DeferredAnimation f;

    public t_2(Transition.DeferredAnimation firstAnimation, Transition.DeferredAnimation secondAnimation, Transition transition,
            EnterTransition enterTransition, ExitTransition exitTransition, Transition.DeferredAnimation thirdAnimation) {
        this.a = firstAnimation;
        this.b = secondAnimation;
        this.c = transition;
        this.d = enterTransition;
        this.e = exitTransition;
        this.f = thirdAnimation;
    }
}
