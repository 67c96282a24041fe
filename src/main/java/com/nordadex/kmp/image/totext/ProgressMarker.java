/*
 * Marker interface with no members, implemented by DownloadProgress and UploadProgress in this
 * package.
 */
package com.nordadex.kmp.image.totext;

public interface ProgressMarker {
}
