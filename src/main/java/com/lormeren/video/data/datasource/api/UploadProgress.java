/*
 * Immutable pair of bytes sent so far and the total content length. Equality, hashing and text all
 * use both fields.
 */
package com.lormeren.video.data.datasource.api;

public final class UploadProgress {

    public final long bytesSentTotal;

    public final long contentLength;

    public UploadProgress(long bytesSentTotal, long contentLength) {
        this.bytesSentTotal = bytesSentTotal;
        this.contentLength = contentLength;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UploadProgress)) {
            return false;
        }
        UploadProgress uploadProgress = (UploadProgress) other;
        // Two instances are equal only when both counts match exactly.
        return this.bytesSentTotal == uploadProgress.bytesSentTotal && this.contentLength == uploadProgress.contentLength;
    }

    public int hashCode() {
        // Mixes the two long hashes with multiplier 31. For example, (5, 20) hashes to 5*31+20 =
        // 175.
        return (Long.hashCode(this.bytesSentTotal) * 31) + Long.hashCode(this.contentLength);
    }

    public String toString() {
        return "Uploading(bytesSentTotal=" + this.bytesSentTotal + ", contentLength=" + this.contentLength + ")";
    }
}
