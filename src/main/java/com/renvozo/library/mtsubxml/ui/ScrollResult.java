/*
 * Value pair of a viewport height and whether scrolling is possible. Equality, hashing and the
 * text form are all built from both fields.
 */
package com.renvozo.library.mtsubxml.ui;

public final class ScrollResult {
    public final int viewportHeight;
    public final boolean canScroll;

    public ScrollResult(int viewportHeight, boolean canScroll) {
        this.viewportHeight = viewportHeight;
        this.canScroll = canScroll;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScrollResult)) {
            return false;
        }
        ScrollResult scrollResult = (ScrollResult) other;
        if (this.viewportHeight != scrollResult.viewportHeight) {
            return false;
        }
        return this.canScroll == scrollResult.canScroll;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.viewportHeight);
        // Uses the usual multiply-by-31 combination. For example, height 10 with true hashes to 10
        // * 31 + 1231 = 1541.
        return (result * 31) + Boolean.hashCode(this.canScroll);
    }

    @Override
    public final String toString() {
        // The text form starts with Result rather than ScrollResult.
        return androidx.compose.animation.j_2.a(new StringBuilder("Result(viewportHeight=").append(this.viewportHeight)
                .append(", canScroll="), this.canScroll, ')');
    }
}
