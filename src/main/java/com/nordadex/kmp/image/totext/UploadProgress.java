/*
 * Immutable ProgressMarker value for an upload, carrying the bytes sent so far and the total
 * length. Value equality and hashing use both longs.
 */
package com.nordadex.kmp.image.totext;

public final class UploadProgress implements ProgressMarker {
   public final long bytesSentTotal;
   public final long contentLength;

   public UploadProgress(long bytesSentTotal, long contentLength) {
      this.bytesSentTotal = bytesSentTotal;
      this.contentLength = contentLength;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UploadProgress)) {
         return false;
      } else {
         UploadProgress progress = (UploadProgress)other;
         // Fields compare in order, bytesSentTotal first, and the method returns false at the
         // first mismatch. The instanceof test above also rejects null.
         if (this.bytesSentTotal != progress.bytesSentTotal) {
            return false;
         } else {
            return this.contentLength == progress.contentLength;
         }
      }
   }

   @Override
   public int hashCode() {
      // Example: 2048 sent of 4096 gives 4096 + 2048 * 31 = 67584.
      int result = Long.hashCode(this.bytesSentTotal);
      return Long.hashCode(this.contentLength) + result * 31;
   }

   @Override
   public String toString() {
      // Yields, for example, Uploading(bytesSentTotal=2048, contentLength=4096).
      StringBuilder builder = new StringBuilder("Uploading(bytesSentTotal=");
      builder.append(this.bytesSentTotal);
      builder.append(", contentLength=");
      return builder.append(this.contentLength).append(')').toString();
   }
}
