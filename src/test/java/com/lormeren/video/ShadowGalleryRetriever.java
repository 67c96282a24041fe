package com.lormeren.video;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's media probe (Robolectric's MediaMetadataRetriever, which answers what is known of each source) opening a gallery
 * entry's content URI reads what is known of the entry's file, as a phone's retriever reads the file through the gallery.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowGalleryRetriever extends ShadowMediaMetadataRetriever {
    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            try (Cursor row = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (row != null && row.moveToFirst()) {
                    setDataSource(DataSource.toDataSource(row.getString(0)));
                    return;
                }
            }
        }
        super.setDataSource(context, uri);
    }
}
