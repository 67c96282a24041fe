/*
 * w_2 subclass whose a() returns the Q_2 passed to its constructor.
 */
package androidx.compose.animation;

public final class x_2 extends w_2 {
    public final Q_2 c;

    public x_2(Q_2 data) {
        this.c = data;
    }

    @Override
    public final Q_2 a() {
        return this.c;
    }
}
