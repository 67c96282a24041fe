/*
 * u_2 subclass whose a() returns the Q_2 passed to its constructor.
 */
package androidx.compose.animation;

public final class v_2 extends u_2 {
    public final Q_2 b;

    public v_2(Q_2 data) {
        this.b = data;
    }

    @Override
    public final Q_2 a() {
        return this.b;
    }
}
