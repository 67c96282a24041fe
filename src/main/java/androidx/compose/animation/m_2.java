/*
 * Gives access to a Transition over EnterExitState values.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.Transition;

public interface m_2 {
    Transition<EnterExitState> a();
}
