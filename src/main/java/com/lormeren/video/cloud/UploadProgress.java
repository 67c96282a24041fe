/*
 * Immutable pair of byte counts for an upload, the bytes sent so far and the total length;
 * equality, hashing and the text form use only those two longs.
 */
package com.lormeren.video.cloud;

import androidx.compose.runtime.snapshots.r_2;

/**
 * Uploading is in progress
 */
public final class UploadProgress {

    public final long bytesSentTotal;

    public final long contentLength;

    public UploadProgress(long bytesSentTotal, long contentLength) {
        this.bytesSentTotal = bytesSentTotal;
        this.contentLength = contentLength;
    }

    @Override
    public String toString() {
        StringBuilder builder = r_2.a(this.bytesSentTotal, "Uploading(bytesSentTotal=", ", contentLength=");
        return android.support.v4.media.session.e.a(this.contentLength, ")", builder);
    }

    @Override
    public int hashCode() {
        // Equal objects hash alike: 31 * hash(bytesSentTotal) + hash(contentLength), so counts 0
        // and 0 give 0.
        return Long.hashCode(this.bytesSentTotal) * 31 + Long.hashCode(this.contentLength);
    }

    @Override
    public boolean equals(Object other) {
        // Returns true for the same instance or for another UploadProgress with both counts equal;
        // null or any other type gives false.
        if (this != other) {
            if (other instanceof UploadProgress) {
                UploadProgress that = (UploadProgress) other;
                if (this.bytesSentTotal != that.bytesSentTotal) {
                    return false;
                }

                if (this.contentLength != that.contentLength) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }
}
