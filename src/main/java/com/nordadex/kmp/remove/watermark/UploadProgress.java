/*
 * Immutable upload progress value in the watermark package, holding the bytes sent so far and the
 * total length. Instances are compared and hashed by both longs.
 */
package com.nordadex.kmp.remove.watermark;


public final class UploadProgress {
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
         // Short-circuits on bytesSentTotal, so contentLength is compared only when those are
         // equal.
         if (this.bytesSentTotal != progress.bytesSentTotal) {
            return false;
         } else {
            return this.contentLength == progress.contentLength;
         }
      }
   }

   @Override
   public int hashCode() {
      int result = Long.hashCode(this.bytesSentTotal);
      // Example: 100 of 300 gives 300 + 100 * 31 = 3400, and toString prints
      // Uploading(bytesSentTotal=100, contentLength=300) for the same pair.
      return Long.hashCode(this.contentLength) + result * 31;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("Uploading(bytesSentTotal=");
      builder.append(this.bytesSentTotal);
      builder.append(", contentLength=");
      return builder.append(this.contentLength).append(')').toString();
   }
}
