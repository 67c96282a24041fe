/*
 * Value type for a video's width, height and duration, with equality, hashing and text all based
 * on those three fields.
 */
package com.lormeren.video.business.save;

import androidx.compose.foundation.text.B_2;

import HashHelpers.HashCombiner;

public final class VideoMetadata {
    public final int width;
    public final int height;
    public final long duration;

    public VideoMetadata(int width, int height, long duration) {
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoMetadata)) {
            return false;
        }
        VideoMetadata videoMetadata = (VideoMetadata) obj;
        // Instances are equal only when width, height and duration all match.
        return this.width == videoMetadata.width && this.height == videoMetadata.height && this.duration == videoMetadata.duration;
    }

    public final int hashCode() {
        // The hash depends only on the three compared fields, so instances that are equal always
        // hash alike, as hash-based collections need.
        return Long.hashCode(this.duration) + HashCombiner.combine(this.height, Integer.hashCode(this.width) * 31, 31);
    }

    public final String toString() {
        // The text uses the name SaveVideoMetadata, which differs from the class name.
        StringBuilder builder = B_2.a("SaveVideoMetadata(width=", this.width, ", height=", this.height, ", duration=");
        return android.support.v4.media.session.e.a(this.duration, ")", builder);
    }
}
