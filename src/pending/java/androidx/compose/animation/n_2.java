package androidx.compose.animation;

import androidx.compose.animation.core.Transition;
import androidx.compose.runtime.O0_2;
import androidx.compose.runtime.e0_2;

import unit.PackedOffsetValue;

public final class n_2 implements m_2 {
    public final Transition<EnterExitState> a;
    public final e0_2 b;

    public n_2(Transition<EnterExitState> transition) {
        this.a = transition;
        // b starts from a packed offset of 0L.
        this.b = O0_2.g(new PackedOffsetValue(0L));
    }

    @Override
    public final Transition<EnterExitState> a() {
        return this.a;
    }
}
