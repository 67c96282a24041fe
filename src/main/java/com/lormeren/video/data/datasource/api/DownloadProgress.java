/*
 * Immutable pair of bytes transferred so far and the total content length. Equality, hashing and
 * text all use both fields.
 */
package com.lormeren.video.data.datasource.api;

public final class DownloadProgress {
    public final long bytesSentTotal;

    public final long contentLength;

    public DownloadProgress(long bytesSentTotal, long contentLength) {
        this.bytesSentTotal = bytesSentTotal;
        this.contentLength = contentLength;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadProgress)) {
            return false;
        }
        DownloadProgress downloadProgress = (DownloadProgress) other;
        // Two instances are equal only when both counts match exactly.
        return this.bytesSentTotal == downloadProgress.bytesSentTotal && this.contentLength == downloadProgress.contentLength;
    }

    public int hashCode() {
        // Mixes the two long hashes with the usual 31 multiplier. For example, (3, 10) hashes to
        // 3*31+10 = 103.
        return (Long.hashCode(this.bytesSentTotal) * 31) + Long.hashCode(this.contentLength);
    }

    public String toString() {
        return "Downloading(bytesSentTotal=" + this.bytesSentTotal + ", contentLength=" + this.contentLength + ")";
    }
}
