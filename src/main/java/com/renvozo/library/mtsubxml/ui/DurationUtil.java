/*
 * Maps a level to a duration with a fixed formula. Offsets is a value pair of top and bottom dp
 * amounts, equal only when both fields match.
 */
package com.renvozo.library.mtsubxml.ui;

import kotlin.ranges.RangesKt;

public final class DurationUtil {

    // level is clamped to 0..4; each level adds 60, each step after the first adds 10 more
    public static int durationForLevel(int level) {
        int coerceIn = RangesKt.coerceIn(level, 0, 4);
        // A level of 0, or a negative level clamped up to 0, returns 0 here, where the formula
        // would give -10.
        if (coerceIn == 0) {
            return 0;
        }
        // Example: level 3 gives 180 + 20 = 200; level 9 is clamped to 4 and gives 240 + 30 = 270,
        // the largest result.
        return (coerceIn * 60) + ((coerceIn - 1) * 10);
    }

    public static final class Offsets {
        public final int topDp;
        public final int bottomDp;

        public Offsets(int topDp, int bottomDp) {
            this.topDp = topDp;
            this.bottomDp = bottomDp;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Offsets)) {
                return false;
            }
            Offsets offsets = (Offsets) obj;
            return this.topDp == offsets.topDp && this.bottomDp == offsets.bottomDp;
        }

        @Override
        public final int hashCode() {
            // Bottom plus 31 times top, so Offsets(1, 2) hashes to 2 + 31 = 33; equal offsets
            // always hash alike.
            return Integer.hashCode(this.bottomDp) + (Integer.hashCode(this.topDp) * 31);
        }

        @Override
        public final String toString() {
            return androidx.activity.b_2.a(new StringBuilder("Offsets(topDp=").append(this.topDp).append(", bottomDp="), this.bottomDp, ')');
        }
    }
}
