package com.lormeren.video.composable;

import Q.g_2;

import androidx.compose.material3.Q1_2;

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
        } else if (!(other instanceof Q1_2)) {
            return false;
        } else {
            Q1_2 position = (Q1_2) other;
            return g_2.a(left, position.a) && g_2.a(width, position.b);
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
        return android.support.v4.media.d_2.a(g_2.c(this.width), ")",
                androidx.constraintlayout.core.parser.a_2.a("PagerTabPosition(left=", g_2.c(this.left), ", right=", g_2.c(this.left + this.width), ", width="));
    }
}
