/*
 * Describes a content or file Uri queued for upload, and gets its suffix, display name and size
 * through the ContentResolver of the Context held by PuffContext. Suffix and size are cached in
 * holders inherited from PuffResource only when found, so failed lookups are retried on the next
 * call. isResourceValid reads only the cached size, so getResourceSize must succeed first. Only
 * the Uri crosses a Parcel.
 */
package com.renvozo.puff;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.renvozo.puff.log.PLog;

import java.io.FileNotFoundException;

/**
 * <p>
 * 待上传的Uri类型资源
 */
public class PuffResourceUri extends PuffResource implements Parcelable {

    private Uri uri;

    public Uri getUri() {
        return uri;
    }

    @Override
    public String getResourceSuffix() {
        String suffix = resourceSuffix.get();
        if (!TextUtils.isEmpty(suffix)) {
            return suffix;
        }

        Context context = PuffContext.getContext();
        // Without a Context or Uri, the method returns the empty or null value read from the
        // cache, and nothing is cached.
        if (context != null && uri != null) {
            try {
                // A MIME type from the provider takes precedence and is mapped to an extension,
                // e.g. "image/png" to "png"; with no type, the path is parsed instead.
                String type = context.getContentResolver().getType(uri);
                if (type == null) {
                    String path = uri.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        int lastDotIndex = path.lastIndexOf('.');
                        // The dot must follow the last slash and must not end the path:
                        // "/docs/report.pdf" gives "pdf", while "/docs.v2/report" and
                        // "/docs/report." give none.
                        if (lastDotIndex != -1 && lastDotIndex > path.lastIndexOf('/')) {
                            if (lastDotIndex < path.length() - 1) {
                                suffix = path.substring(lastDotIndex + 1);
                            }
                        }
                    }
                } else {
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    suffix = mime.getExtensionFromMimeType(type);
                }
            } catch (Exception e) {
                PLog.error("getResourceSuffix error for: " + uri, e);
            }

            // A null result is not cached, so the next call queries again.
            if (suffix != null) {
                resourceSuffix.set(suffix);
            }
        }

        return suffix;
    }

    public String getResourceName() {
        ContentResolver contentResolver = PuffContext.getContext().getContentResolver();
        Cursor cursor = null;
        String fileName = null;
        // Only content Uris are queried for the DISPLAY_NAME column; the cursor is closed even if
        // the query throws, and the exception still propagates.
        if (uri.getScheme() != null && uri.getScheme().equals("content")) {
            try {
                cursor = contentResolver.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor
                            .getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (fileName == null) {
            String path = uri.getPath();
            int index = path.lastIndexOf('/');
            if (index != -1) {
                fileName = path.substring(index + 1);
            } else {
                fileName = path;
            }
        }

        return fileName;
    }

    public String getResourcePath() {
        return uri.toString();
    }

    public long getResourceSize() {
        long size = resourceSize.get();
        if (size > 0) {
            return size;
        }

        ContentResolver contentResolver = PuffContext.getContext().getContentResolver();

        // The descriptor is closed by try-with-resources; getStatSize can be -1 when the size is
        // unknown, and a non-positive size is returned but not cached.
        try (ParcelFileDescriptor fileDescriptor = contentResolver.openFileDescriptor(uri, "r")) {
            if (fileDescriptor != null) {
                size = fileDescriptor.getStatSize();
                if (size > 0) {
                    resourceSize.set(size);
                }
                return size;
            }

            PLog.info("Cannot open file descriptor for: " + uri);
        } catch (FileNotFoundException e) {
            PLog.error("File not found when getting resource size: " + uri, e);
        } catch (Exception e) {
            PLog.error("Error when getting resource size for: " + uri, e);
        }

        // Every failure, including a null descriptor, ends with 0.
        return 0;
    }

    @Override
    public boolean isResourceValid() {
        return resourceSize.get() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.uri, flags);
    }

    public PuffResourceUri(Uri uri) {
        this.uri = uri;
    }

    private PuffResourceUri() {
    }

    public PuffResourceUri(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Parcelable.Creator<PuffResourceUri> CREATOR = new Parcelable.Creator<PuffResourceUri>() {
        @Override
        public PuffResourceUri createFromParcel(Parcel source) {
            return new PuffResourceUri(source);
        }

        @Override
        public PuffResourceUri[] newArray(int size) {
            return new PuffResourceUri[size];
        }
    };
}
