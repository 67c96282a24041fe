/*
 * A corner size given in dp that converts to pixels by multiplying by the display density. It
 * ignores the shape's size. Two instances are equal when CanvasPadding.areEqual accepts their
 * sizes.
 */
package app.corner;

import app.units.CanvasPadding;
import androidx.compose.ui.unit.Density;

public final class AbsoluteCornerSize implements CornerSize {

    /**
     * 角的尺寸，以dp为单位
     */
    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    /**
     * @return 角的尺寸绝对大小，以像素为单位
     */
    @Override
    public final float resolveSize(Density density, long shapeSize) {
        // For example, size 8 at density 2.0 resolves to 16 px, whatever the shape's dimensions.
        return size * density.getDensity();
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference is equal without a comparison. A different class, or sizes rejected
        // by CanvasPadding.areEqual, give false.
        if (this != other) {
            if (other instanceof AbsoluteCornerSize)
                if (CanvasPadding.areEqual(this.size, ((AbsoluteCornerSize) other).size)) {
                } else return false;
            else return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.size);
    }

    @Override
    public final String toString() {
        return "CornerSize(size = " + this.size + ".dp)";
    }
}
