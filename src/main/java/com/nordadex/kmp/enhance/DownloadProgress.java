/*
 * Immutable value for download progress, holding bytes transferred so far and the total length;
 * equality and hashing use both fields.
 */
package com.nordadex.kmp.enhance;

/**
 * 下载中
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
        // The label reads Downloading rather than the class name.
        return "Downloading(bytesSentTotal=" + this.bytesSentTotal + ", contentLength=" + this.contentLength + ')';
    }

    @Override
    public int hashCode() {
        // Combines both fields with multiplier 31; e.g. (1,2) gives 1*31+2 = 33.
        int result = Long.hashCode(this.bytesSentTotal);
        result = result * 31 + Long.hashCode(this.contentLength);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once; otherwise the object must be a DownloadProgress
        // with both fields equal, and null fails the instanceof test.
        if (this != other) {
            if (other instanceof DownloadProgress) {
                DownloadProgress progress = (DownloadProgress) other;
                if (this.bytesSentTotal != progress.bytesSentTotal) {
                    return false;
                }

                if (this.contentLength != progress.contentLength) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }
}
