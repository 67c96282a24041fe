package com.lormeren.video.composable;

import androidx.compose.animation.G_2;

import Q.s_2;
import Q.t_2;
import Q.u_2;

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
        t_2.a(min, max);
        // Equal values fail too, and Float.compare orders NaN above all values, so a NaN min
        // always throws.
        if (Float.compare(s_2.c(min), s_2.c(max)) >= 0) {
            String str = "min should be less than max, " + this;
            throw new IllegalArgumentException(str.toString());
        }

        // A negated greater-than, so a NaN step is rejected as well.
        if (!(s_2.c(this.step) > 0.0F)) {
            String message = "step should be greater than 0, " + this;
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * The step given to every range.
     */
    public static final long DefaultStep;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FontSizeRange)) {
            return false;
        } else {
            FontSizeRange range = (FontSizeRange) other;
            if (!s_2.a(this.min, range.min)) {
                return false;
            } else if (!s_2.a(this.max, range.max)) {
                return false;
            } else {
                if (!s_2.a(this.step, range.step)) {
                    return false;
                }
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        u_2[] types = s_2.b;
        int hash = G_2.c(Long.hashCode(this.min) * 31, 31, this.max);
        return Long.hashCode(this.step) + hash;
    }

    @Override
    public String toString() {
        return android.support.v4.media.d_2.a(s_2.d(this.step), ")",
                androidx.constraintlayout.core.parser.a_2.a("FontSizeRange(min=", s_2.d(this.min), ", max=", s_2.d(this.max), ", step="));
    }

    static {
        DefaultStep = t_2.b(0.5);
    }
}
