/*
 * Deletes a Uri's content through the given resolver and ignores the returned row count.
 */
package com.lormeren.video.utils;

import android.content.ContentResolver;
import android.net.Uri;

public final class UriDeleter {
    public static void deleteUri(ContentResolver contentResolver, Uri uri) {
        contentResolver.delete(uri, null);
    }
}
