/*
 * Decay animation built on one B_2 calculator, using the friction O_2.a and the given density.
 * Each method recomputes the fling record for the velocity it gets. c and a place the play time on
 * the 0–1 progress scale and read c_2's distance and velocity coefficients. d and e return the
 * total duration in nanoseconds and the resting value.
 */
package androidx.compose.animation;

import androidx.compose.ui.unit.Density;

public final class N_2 implements androidx.compose.animation.core.A_2 {
    public final B_2 a;

    public N_2(Density density) {
        a = new B_2(O_2.a, density);
    }

    @Override
    public final float a(float initialVelocity, long playTimeNanos) {
        // Nanoseconds become whole milliseconds to match the millisecond duration. A zero or
        // negative duration counts as finished, with progress 1.
        long playTimeMillis = playTimeNanos / 1000000L;
        B_2.a_2 flingInfo = a.a(initialVelocity);
        long duration = flingInfo.c;
        float velocityCoefficient = c_2.a(duration > 0L ? (float) playTimeMillis / duration : 1.0F).b;
        // Dividing by the millisecond duration and multiplying by 1000 gives units per second. The
        // sign follows the initial velocity.
        return Math.signum(flingInfo.a) * velocityCoefficient * flingInfo.b / duration * 1000.0F;
    }

    @Override
    public final float b() {
        return 0.0F;
    }

    @Override
    public final float c(float initialValue, long playTimeNanos, float initialVelocity) {
        long playTimeMillis = playTimeNanos / 1000000L;
        B_2.a_2 flingInfo = a.a(initialVelocity);
        long duration = flingInfo.c;
        float progress = duration > 0L ? (float) playTimeMillis / duration : 1.0F;
        float distance = flingInfo.b;
        // At progress 1 the coefficient is 1, so this equals e's resting value.
        return Math.signum(flingInfo.a) * distance * c_2.a(progress).a + initialValue;
    }

    @Override
    public final long d(float initialVelocity) {
        // Same formula as the duration in B_2.a: milliseconds truncated, then times 1e6, so 333 ms
        // becomes 333,000,000 ns.
        return (long) (Math.exp(a.b(initialVelocity) / (B_2.DecelerationRate - 1.0)) * 1000.0) * 1000000L;
    }

    @Override
    public final float e(float initialValue, float initialVelocity) {
        B_2 calculator = this.a;
        double deceleration = calculator.b(initialVelocity);
        double rate = B_2.DecelerationRate;
        double scale = calculator.a * calculator.c;
        float distance = (float) (Math.exp(rate / (rate - 1.0) * deceleration) * scale);
        return Math.signum(initialVelocity) * distance + initialValue;
    }
}
