/*
 * A value object describing one save estimate by output size, frame rate, bitrate and time range.
 * equals compares all six fields, and hashCode mixes the same six, so equal items hash alike.
 * Frame rates are compared with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f.
 */
package com.lormeren.video.business.ralmevel;

import HashHelpers.HashCombiner;

public final class RalmeVelSaveEstimateItem {
    public final int width;
    public final int height;
    public final float frameRate;
    public final long bitrate;
    public final long startMs;
    public final long endMs;

    /**
     * The parameter order differs from the field order: bitrate, startMs, endMs and frameRate come
     * first, then width and height.
     */
    public RalmeVelSaveEstimateItem(long bitrate, long startMs, long endMs, float frameRate, int width, int height) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RalmeVelSaveEstimateItem)) {
            return false;
        }
        RalmeVelSaveEstimateItem other = (RalmeVelSaveEstimateItem) o;
        if (this.width != other.width) {
            return false;
        }
        if (this.height != other.height) {
            return false;
        }
        // Float.compare stays consistent with Float.hashCode, which a plain == comparison on
        // floats would not.
        if (Float.compare(this.frameRate, other.frameRate) != 0) {
            return false;
        }
        if (this.bitrate != other.bitrate) {
            return false;
        }
        if (this.startMs != other.startMs) {
            return false;
        }
        return this.endMs == other.endMs;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the order width, height, frameRate, bitrate, startMs, endMs; the
        // running value is multiplied by 31 before each later long or float term is added, and the
        // height step goes through HashCombiner.combine.
        return Long.hashCode(this.endMs) + (Long.hashCode(this.startMs) + (Long.hashCode(this.bitrate) + (Float.hashCode(this.frameRate) + HashCombiner.combine(this.height, Integer.hashCode(this.width) * 31, 31)) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "RalmeVelSaveEstimateItem(width=" + this.width + ", height=" + this.height + ", frameRate=" + this.frameRate + ", bitrate=" + this.bitrate + ", startMs=" + this.startMs + ", endMs=" + this.endMs + ")";
    }
}
