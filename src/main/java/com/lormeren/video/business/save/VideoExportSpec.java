/*
 * Immutable description of an export's output size, frame rate and bitrate, with value equality
 * over all four fields.
 */
package com.lormeren.video.business.save;

public final class VideoExportSpec {
    public final int outputWidth;
    public final int outputHeight;
    public final float outputFrameRate;
    public final long outputBitrate;

    /**
     * The constructor takes bitrate and frame rate first, then width and height, unlike the field
     * order, so positional calls must follow this order.
     */
    public VideoExportSpec(long outputBitrate, float outputFrameRate, int outputWidth, int outputHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.outputFrameRate = outputFrameRate;
        this.outputBitrate = outputBitrate;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VideoExportSpec)) {
            return false;
        }
        VideoExportSpec that = (VideoExportSpec) other;
        if (this.outputWidth != that.outputWidth) {
            return false;
        }
        if (this.outputHeight != that.outputHeight) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which keeps
        // equals consistent with Float.hashCode.
        if (Float.compare(this.outputFrameRate, that.outputFrameRate) != 0) {
            return false;
        }
        return this.outputBitrate == that.outputBitrate;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31: width 1280 and height 720 give
        // 1280*31+720 = 40400 before frame rate and bitrate are mixed in.
        int hash = Integer.hashCode(this.outputWidth);
        hash = hash * 31 + Integer.hashCode(this.outputHeight);
        hash = hash * 31 + Float.hashCode(this.outputFrameRate);
        return hash * 31 + Long.hashCode(this.outputBitrate);
    }

    @Override
    public final String toString() {
        return "VideoExportSpec(outputWidth=" + this.outputWidth + ", outputHeight=" + this.outputHeight + ", outputFrameRate=" + this.outputFrameRate + ", outputBitrate=" + this.outputBitrate + ")";
    }
}
