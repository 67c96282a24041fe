/*
 * Computes a fling's travel distance and duration from an initial velocity, using a friction value
 * and a density-scaled constant fixed at construction. b turns the speed into a log-scale
 * deceleration value. a feeds that value through exponents built from DecelerationRate and fills a
 * FlingInfo record (a_2). The object holds no mutable state, so equal velocities give equal
 * records.
 */
package androidx.compose.animation;

import androidx.compose.ui.unit.Density;

public final class B_2 {
    /**
     * About 2.358, so a uses rate/(rate-1) ≈ 1.736 for distance and 1/(rate-1) ≈ 0.736 for
     * duration.
     */
    public static final float DecelerationRate = (float) (Math.log(0.78) / Math.log(0.9));
    public final float a;
    public final Density b;
    public final float c;

    /**
     * Example: density 2.0 gives c ≈ 103780, so a friction of 0.015 makes the scale a*c ≈ 1557.
     */
    public B_2(float friction, Density density) {
        a = friction;
        this.b = density;
        float densityValue = density.getDensity();
        float rate = DecelerationRate;
        // Fixed physical constants scaled by the screen density
        c = densityValue * 386.0878F * 160.0F * 0.84F;
    }

    /**
     * Example with that scale: velocity 1000 gives b ≈ -1.492, a duration of exp(-1.099)*1000 ≈
     * 333 ms and a distance of exp(-2.591)*1557 ≈ 117. Velocity 0 makes b negative infinity, so
     * both come out 0. The sign is lost inside b, and only the stored velocity keeps it.
     */
    public final a_2 a(float velocity) {
        double deceleration = b(velocity);
        double rate = DecelerationRate;
        double rateMinusOne = rate - 1.0;
        double scale = a * c;
        float distance = (float) (Math.exp(rate / rateMinusOne * deceleration) * scale);
        // The duration is in milliseconds, truncated toward zero by the long cast.
        long duration = (long) (Math.exp(deceleration / rateMinusOne) * 1000.0);
        return new a_2(velocity, duration, distance);
    }

    /**
     * The natural log of 0.35·|velocity| divided by friction·c, so only the speed matters.
     */
    public final double b(float velocity) {
        float[] splineTable = c_2.a;
        float scale = a * c;
        return Math.log((double) (Math.abs(velocity) * 0.35F) / scale);
    }

    public static final class a_2 {
        public final float a;
        public final float b;
        public final long c;

        /**
         * The arguments come as velocity, duration, distance, but fields a, b and c hold velocity,
         * distance and duration.
         */
        public a_2(float initialVelocity, long duration, float distance) {
            a = initialVelocity;
            this.b = distance;
            this.c = duration;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof a_2)) {
                return false;
            }
            a_2 flingInfo = (a_2) other;
            if (Float.compare(a, flingInfo.a) != 0) {
                return false;
            }
            if (Float.compare(b, flingInfo.b) != 0) {
                return false;
            }
            return c == flingInfo.c;
        }

        @Override
        public final int hashCode() {
            // Combined as (hash(a)*31 + hash(b))*31 + hash(c), with z_2.b doing the middle step.
            int hash = Float.hashCode(a) * 31;
            int combined = z_2.b(this.b, hash, 31);
            return Long.hashCode(c) + combined;
        }

        @Override
        public final String toString() {
            return A_2.a(new StringBuilder("FlingInfo(initialVelocity=").append(a).append(", distance=").append(b)
                    .append(", duration="), c, ')');
        }
    }
}
