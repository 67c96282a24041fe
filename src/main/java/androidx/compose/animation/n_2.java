/*
 * Implements m_2 by returning the Transition given at construction. It also holds a MutableState
 * created from a boxed packed size, and neither field is replaced later.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.Transition;
import androidx.compose.runtime.O0_2;
import androidx.compose.runtime.MutableState;

import com.lormeren.video.composable.ComposeJvm;

public final class n_2 implements m_2 {
    public final Transition<EnterExitState> a;
    public final MutableState b;

    public n_2(Transition<EnterExitState> transition) {
        this.a = transition;
        // b starts from a packed size of 0L.
        this.b = O0_2.g(ComposeJvm.boxIntSize(0L));
    }

    @Override
    public final Transition<EnterExitState> a() {
        return this.a;
    }
}
