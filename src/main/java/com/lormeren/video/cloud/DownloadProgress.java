/*
 * Immutable pair of byte counts for a download: how many bytes have arrived so far and the total
 * length, with equality, hashing and a text form that depend only on those two longs.
 */
package com.lormeren.video.cloud;

import androidx.compose.runtime.snapshots.r_2;

/**
 * Downloading is in progress
 */
public final class DownloadProgress {

    public final long bytesSentTotal;

    public final long contentLength;

    public DownloadProgress(long bytesSentTotal, long contentLength) {
        this.bytesSentTotal = bytesSentTotal;
        this.contentLength = contentLength;
    }

    @Override
    public String toString() {
        StringBuilder builder = r_2.a(this.bytesSentTotal, "Downloading(bytesSentTotal=", ", contentLength=");
        return android.support.v4.media.session.e.a(this.contentLength, ")", builder);
    }

    @Override
    public int hashCode() {
        // Combines the counts as 31 * hash(bytesSentTotal) + hash(contentLength); counts 1 and 2
        // give 31 * 1 + 2 = 33.
        return Long.hashCode(this.bytesSentTotal) * 31 + Long.hashCode(this.contentLength);
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once; another DownloadProgress must match both counts, and
        // any other type or null is unequal.
        if (this != other) {
            if (other instanceof DownloadProgress) {
                DownloadProgress that = (DownloadProgress) other;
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
