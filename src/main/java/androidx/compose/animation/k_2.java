package androidx.compose.animation;

import java.util.ArrayList;

import androidx.compose.ui.layout.Measurable;

import com.lormeren.video.composable.ComposeJvm;

import kotlin.ranges.IntRange;

public final class k_2 {
    public static int a(int value, IntRange intRange) {
        // Adds value to the inclusive end of the range.
        return intRange.getEndInclusive().intValue() + value;
    }

    public static int b(Measurable measurable, long constraints, ArrayList list, int total,
            int increment) {
        // Stores the result of measure(constraints) and returns the total plus the increment.
        list.add(ComposeJvm.measure(measurable, constraints));
        return total + increment;
    }
}
