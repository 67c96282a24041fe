/*
 * Immutable pair of long-edge and short-edge sizes with value equality, so it can serve as a map
 * key.
 */
package com.lormeren.video.business.save;

public final class ResolutionTarget {
    public final int longEdge;
    public final int shortEdge;

    public ResolutionTarget(int longEdge, int shortEdge) {
        this.longEdge = longEdge;
        this.shortEdge = shortEdge;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ResolutionTarget) {
            ResolutionTarget that = (ResolutionTarget) other;
            if (this.longEdge == that.longEdge) {
                return this.shortEdge == that.shortEdge;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the two edges as longEdge*31 + shortEdge, so (1920, 1080) hashes to 59520 +
        // 1080 = 60600; equal targets always share a hash.
        return Integer.hashCode(this.longEdge) * 31 + Integer.hashCode(this.shortEdge);
    }

    @Override
    public final String toString() {
        return "ResolutionTarget(longEdge=" + this.longEdge + ", shortEdge=" + this.shortEdge + ")";
    }
}
