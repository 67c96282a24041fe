package com.lormeren.video.composable;

/**
 * A class that holds the position and width from a tab
 *  the unit is Dp
 */
public final class PagerTabPosition {

    /**
     * the left position of a tab
     */
    public final float left;
    /**
     * the width of a tab
     */
    public final float width;

    /**
     * No check on the values; a negative width gives a right edge left of left.
     */
    public PagerTabPosition(float left, float width) {
        this.left = left;
        this.width = width;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PagerTabPosition)) {
            return false;
        } else {
            PagerTabPosition position = (PagerTabPosition) other;
            return Float.compare(left, position.left) == 0 && Float.compare(width, position.width) == 0;
        }
    }

    @Override
    public int hashCode() {
        // Float.hashCode uses the raw bits, so 0.0 and -0.0 hash differently.
        return Float.hashCode(this.left) * 31 + Float.hashCode(this.width);
    }

    @Override
    public String toString() {
        // right is derived, not stored: left 8 and width 40 print right=48.
        return "PagerTabPosition(left=" + dp(this.left) + ", right=" + dp(this.left + this.width) + ", width="
                + dp(this.width) + ")";
    }

    /** A Dp value as Dp prints it. */
    private static String dp(float value) {
        return Float.isNaN(value) ? "Dp.Unspecified" : value + ".dp";
    }
}
