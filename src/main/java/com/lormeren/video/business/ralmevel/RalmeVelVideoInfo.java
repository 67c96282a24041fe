/*
 * A value object holding a video's width, height, frame rate, rotation, duration and bitrate.
 * equals compares all six fields, and hashCode mixes the same six, so equal infos hash alike.
 */
package com.lormeren.video.business.ralmevel;

import HashHelpers.HashCombiner;

public final class RalmeVelVideoInfo {
    public final int width;
    public final int height;
    public final float frameRate;
    public final int rotation;
    public final long durationMs;
    public final long bitrate;

    public RalmeVelVideoInfo(int width, int height, float frameRate, int rotation, long durationMs, long bitrate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.rotation = rotation;
        this.durationMs = durationMs;
        this.bitrate = bitrate;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RalmeVelVideoInfo)) {
            return false;
        }
        RalmeVelVideoInfo other = (RalmeVelVideoInfo) o;
        if (this.width != other.width) {
            return false;
        }
        if (this.height != other.height) {
            return false;
        }
        // Float.compare treats all NaN frame rates as equal and separates 0.0f from -0.0f, which
        // matches Float.hashCode.
        if (Float.compare(this.frameRate, other.frameRate) != 0) {
            return false;
        }
        if (this.rotation != other.rotation) {
            return false;
        }
        if (this.durationMs != other.durationMs) {
            return false;
        }
        return this.bitrate == other.bitrate;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the order width, height, frameRate, rotation, durationMs, bitrate;
        // the height and rotation steps go through HashCombiner.combine, and each later term is
        // added after the running value is multiplied by 31.
        return Long.hashCode(this.bitrate) + (Long.hashCode(this.durationMs) + HashCombiner.combine(this.rotation, (Float.hashCode(this.frameRate) + HashCombiner.combine(this.height, Integer.hashCode(this.width) * 31, 31)) * 31, 31)) * 31;
    }

    @Override
    public final String toString() {
        return "RalmeVelVideoInfo(width=" + this.width + ", height=" + this.height + ", frameRate=" + this.frameRate + ", rotation=" + this.rotation + ", durationMs=" + this.durationMs + ", bitrate=" + this.bitrate + ")";
    }
}
