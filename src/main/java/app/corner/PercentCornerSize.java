/*
 * A corner size given as a percentage of the shape's smaller dimension, which the constructor
 * limits to the range 0 to 100. Resolution ignores density. It scales the value from
 * PackedSize.minDimension of the packed shape size. Equality and hashing both go through Float
 * semantics, so the two stay consistent with each other.
 */
package app.corner;

import app.geometry.PackedSize;
import androidx.compose.ui.unit.Density;

public final class PercentCornerSize implements CornerSize {

    /**
     * 角的尺寸，以百分比表示
     */
    public final float percent;

    public PercentCornerSize(float percent) {
        this.percent = percent;
        // The field is set before validation, and the exception leaves the object unusable. NaN
        // passes this check because both comparisons are false for it.
        if (percent < 0.0f || percent > 100.0f) {
            throw new IllegalArgumentException("The percent should be in the range of [0, 100]");
        }
    }

    /**
     * @return 基于百分比和形状尺寸的角尺寸绝对大小
     */
    @Override
    public final float resolveSize(Density density, long shapeSize) {
        // For example, percent 25 with a minDimension of 80 gives 0.25 × 80 = 20 px.
        return this.percent / 100.0f * PackedSize.minDimension(shapeSize);
    }

    @Override
    public final boolean equals(Object other) {
        boolean z = true;
        if (this != other) {
            if (other instanceof PercentCornerSize) {
                Float valueOf = Float.valueOf(this.percent);
                Float valueOf2 = Float.valueOf(((PercentCornerSize) other).percent);
                valueOf.getClass();
                // Float.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0. This
                // matches Float.hashCode, so equal objects share a hash.
                if (Float.compare(valueOf.floatValue(), valueOf2.floatValue()) != 0) z = false;
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        Float valueOf = Float.valueOf(this.percent);
        valueOf.getClass();
        return Float.hashCode(valueOf.floatValue());
    }

    @Override
    public final String toString() {
        return "CornerSize(size = " + this.percent + "%)";
    }
}
