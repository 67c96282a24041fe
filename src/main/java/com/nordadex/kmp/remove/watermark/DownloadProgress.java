/*
 * Immutable download progress value in the watermark package. Two instances are equal exactly when
 * both bytesSent and contentLength match, and hashCode agrees with that.
 */
package com.nordadex.kmp.remove.watermark;


public final class DownloadProgress {
   public final long bytesSent;
   public final long contentLength;

   public DownloadProgress(long bytesSent, long contentLength) {
      this.bytesSent = bytesSent;
      this.contentLength = contentLength;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DownloadProgress)) {
         return false;
      } else {
         DownloadProgress progress = (DownloadProgress)other;
         // This line is reached only for a DownloadProgress, so the cast cannot throw. The fields
         // are then compared one by one.
         if (this.bytesSent != progress.bytesSent) {
            return false;
         } else {
            return this.contentLength == progress.contentLength;
         }
      }
   }

   @Override
   public int hashCode() {
      int result = Long.hashCode(this.bytesSent);
      // Example: 0 of 0 hashes to 0 and prints Downloading(bytesSentTotal=0, contentLength=0).
      return Long.hashCode(this.contentLength) + result * 31;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("Downloading(bytesSentTotal=");
      builder.append(this.bytesSent);
      builder.append(", contentLength=");
      return builder.append(this.contentLength).append(')').toString();
   }
}
