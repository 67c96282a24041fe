package androidx.compose.animation;

import java.util.ArrayList;

import kotlin.ranges.IntRange;

public final class k_2 {
    public static int a(int value, IntRange intRange) {
        // Adds value to the inclusive end of the range.
        return intRange.getEndInclusive().intValue() + value;
    }

    public static int b(androidx.compose.ui.layout.y_2 measurable, long constraints, ArrayList list, int total,
            int increment) {
        // Stores the result of O(constraints) and returns the total plus the increment.
        list.add(measurable.O(constraints));
        return total + increment;
    }
}
