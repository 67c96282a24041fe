/*
 * Implements g_2 and m_2 by forwarding each a() call to the wrapped m_2, so it reports whatever
 * transition that delegate returns.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.Transition;

public final class h_2 implements g_2, m_2 {
    public final m_2 a;

    public h_2(m_2 delegate) {
        this.a = delegate;
    }

    @Override
    public final Transition<EnterExitState> a() {
        return this.a.a();
    }
}
