package com.lormeren.video.composable;

import androidx.compose.ui.unit.TextUnitKt;

/**
 * A range of font-size values.
 */
public final class FontSizeRange {

    /**
     * The minimum font-size.
     */
    public final long min;

    /** The maxium value. */
    public final long max;

    /** The stepping between values */
    public final long step;

    /**
     * There is no step parameter; every range gets DefaultStep. Fields are set before the checks
     * so the error messages, which print this, show every value.
     */
    public FontSizeRange(long min, long max){
        this.min = min;
        this.max = max;
        this.step = DefaultStep;
        checkArithmetic(min, max);
        // Equal values fail too, and Float.compare orders NaN above all values, so a NaN min
        // always throws.
        if (Float.compare(value(min), value(max)) >= 0) {
            String str = "min should be less than max, " + this;
            throw new IllegalArgumentException(str.toString());
        }

        // A negated greater-than, so a NaN step is rejected as well.
        if (!(value(this.step) > 0.0F)) {
            String message = "step should be greater than 0, " + this;
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * The step given to every range.
     */
    public static final long DefaultStep;

    /** The minimum, maximum and step as numbers of their unit (sp or em). */
    public float getMinValue() {
        return value(min);
    }

    public float getMaxValue() {
        return value(max);
    }

    public float getStepValue() {
        return value(step);
    }

    // A TextUnit is packed into a long: the unit in bits 32 to 39 (1 sp, 2 em, 0 unspecified)
    // and the float value in the low 32 bits.
    private static final long UNIT_MASK = 0xFF00000000L;

    private static float value(long textUnit) {
        return Float.intBitsToFloat((int) textUnit);
    }

    /** Both sizes must be specified and in the same unit, as TextUnit arithmetic requires. */
    private static void checkArithmetic(long a, long b) {
        if ((a & UNIT_MASK) == 0 || (b & UNIT_MASK) == 0) {
            throw new IllegalArgumentException("Cannot perform operation for Unspecified type.");
        }
        if ((a & UNIT_MASK) != (b & UNIT_MASK)) {
            throw new IllegalArgumentException("Cannot perform operation for " + describe(a) + " and " + describe(b));
        }
    }

    private static String describe(long textUnit) {
        long unit = textUnit & UNIT_MASK;
        if (unit == 0x100000000L) {
            return value(textUnit) + ".sp";
        }
        if (unit == 0x200000000L) {
            return value(textUnit) + ".em";
        }
        return "Unspecified";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FontSizeRange)) {
            return false;
        } else {
            FontSizeRange range = (FontSizeRange) other;
            if (this.min != range.min) {
                return false;
            } else if (this.max != range.max) {
                return false;
            } else {
                if (this.step != range.step) {
                    return false;
                }
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        int hash = (Long.hashCode(this.min) * 31 + Long.hashCode(this.max)) * 31;
        return Long.hashCode(this.step) + hash;
    }

    @Override
    public String toString() {
        return "FontSizeRange(min=" + describe(this.min) + ", max=" + describe(this.max) + ", step="
                + describe(this.step) + ")";
    }

    static {
        DefaultStep = TextUnitKt.getSp(0.5);
    }
}
