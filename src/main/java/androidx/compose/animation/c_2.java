/*
 * Precomputes a 101-entry curve table at class load and answers fling progress queries against it.
 * The static block samples alpha from 0 to 0.99 in steps of 0.01 and finds the curve parameter
 * that maps to each alpha. It stores the companion curve's value at that parameter. a(progress)
 * reads the entry for the progress, forms the slope to the next entry and returns both in a
 * FlingResult record (a_2).
 */
package androidx.compose.animation;

public final class c_2 {
    /**
     * Indexed by hundredths of progress; a reads a[index] and a[index+1].
     */
    public static final float[] a = new float[101];

    // Fills the table by bisecting the spline curve at each step
    static {
        float[] times = new float[101];
        // The lower bounds carry over between iterations, because alpha only grows and the
        // previous root stays a valid lower limit. The upper bounds are reset to 1 on each pass.
        float startX = 0.0F;
        float startY = 0.0F;
        for (int i = 0; i < 100; i++) {
            float alpha = (float) i / 100;
            float endX = 1.0F;
            float x;
            float xComplement;
            float xCoefficient;
            float xCube;
            while (true) {
                x = (endX - startX) / 2.0F + startX;
                xComplement = 1.0F - x;
                xCoefficient = x * 3.0F * xComplement;
                xCube = x * x * x;
                float position = (x * 0.35000002F + xComplement * 0.175F) * xCoefficient + xCube;
                // Stops once the curve value is within 1e-5 of alpha; otherwise it keeps the half
                // that contains alpha.
                if (Math.abs(position - alpha) < 1e-05) {
                    break;
                }
                if (position > alpha) {
                    endX = x;
                    continue;
                }
                startX = x;
            }
            // Stores the other cubic, with weights 0.5 and 1, at the parameter found for alpha.
            a[i] = (xComplement * 0.5F + x) * xCoefficient + xCube;
            float endY = 1.0F;
            float y;
            float yComplement;
            float yCoefficient;
            float yCube;
            // The second search mirrors the first with the two cubics swapped, and its result
            // fills times.
            while (true) {
                y = (endY - startY) / 2.0F + startY;
                yComplement = 1.0F - y;
                yCoefficient = y * 3.0F * yComplement;
                yCube = y * y * y;
                float position = (yComplement * 0.5F + y) * yCoefficient + yCube;
                if (Math.abs(position - alpha) < 1e-05) {
                    break;
                }
                if (position > alpha) {
                    endY = y;
                    continue;
                }
                startY = y;
            }
            times[i] = (y * 0.35000002F + yComplement * 0.175F) * yCoefficient + yCube;
        }
        // Both last entries are set to 1 directly instead of being searched, so the table ends
        // exactly at 1.
        times[100] = 1.0F;
        a[100] = 1.0F;
    }

    public static a_2 a(float progress) {
        float steps = 100;
        // Example: progress 0.257 gives index 25, start 0.25 and slope (a[26] − a[25]) / 0.01.
        int index = (int) (steps * progress);
        float velocityCoefficient;
        float distanceCoefficient;
        if (index < 100) {
            float start = index / steps;
            int next = index + 1;
            float[] table = a;
            float startValue = table[index];
            // Slope between neighbouring table entries
            velocityCoefficient = (table[next] - startValue) / (next / steps - start);
            // The raw progress, the entry's start, the slope and the starting entry go to a_2.a to
            // give the distance coefficient.
            distanceCoefficient = androidx.compose.animation.a_2.a(progress, start, velocityCoefficient, startValue);
        } else {
            // Progress of 1 or more (index 100 or higher) ends the fling with full distance and
            // zero velocity.
            distanceCoefficient = 1.0F;
            velocityCoefficient = 0.0F;
        }
        return new a_2(distanceCoefficient, velocityCoefficient);
    }

    /**
     * Holds a distance coefficient (a) and a velocity coefficient (b). Equality uses
     * Float.compare, so NaN equals NaN and 0.0 differs from -0.0.
     */
    public static final class a_2 {
        public final float a;
        public final float b;

        public a_2(float distanceCoefficient, float velocityCoefficient) {
            a = distanceCoefficient;
            this.b = velocityCoefficient;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof a_2)) {
                return false;
            }
            a_2 flingResult = (a_2) other;
            if (Float.compare(a, flingResult.a) != 0) {
                return false;
            }
            return Float.compare(b, flingResult.b) == 0;
        }

        @Override
        public final int hashCode() {
            // The hash is hash(a)*31 + hash(b).
            int hash = Float.hashCode(a) * 31;
            return Float.hashCode(b) + hash;
        }

        @Override
        public final String toString() {
            return b_2.a(new StringBuilder("FlingResult(distanceCoefficient=").append(a)
                    .append(", velocityCoefficient="), b, ')');
        }
    }
}
