/*
 * Extends Transition.b_2 with b, which maps a q_2 and an L_2 to a q_2.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.Transition;

public interface i_2<S> extends Transition.b_2<S> {
    q_2 b(q_2 contentTransform, L_2 sizeTransform);
}
