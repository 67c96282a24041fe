/*
 * Decodes an image file into one int array: the width, the height and the EXIF orientation come
 * first, followed by the ARGB pixels in row order. It returns null when the file cannot be decoded
 * or its pixels cannot be read.
 */
package com.renvozo.media.mtmvcore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Log;

import androidx.annotation.Keep;

@Keep
public class BitmapDecode {
    private static String TAG = BitmapDecode.class.getSimpleName();
    private static String TAG_LOG_MODULE = "MTMVCore";
    /**
     * url must be a file path that BitmapFactory.decodeFile can read; if decoding fails, this
     * returns null without logging.
     */
    public static int[] decode(String url) {
        final String fullTag = TAG_LOG_MODULE + "_" + TAG;
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        if (bitmap != null) {
            // Stays 0 when the EXIF read throws. When the EXIF tag is missing it becomes
            // ORIENTATION_NORMAL instead, so callers can see either value for an unrotated image.
            int orientation = 0;
            try {
                ExifInterface exif = new ExifInterface(url);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (Throwable t) {
                Log.e(fullTag, "ExifInterface failed: " + t.getMessage());
            }

            try {
                // Three header slots plus one int per pixel; for example, a 4x3 image gives an
                // array of 15 elements. Catching Throwable also covers an OutOfMemoryError from a
                // very large image.
                int trans[] = new int[bitmap.getWidth() * bitmap.getHeight() + 3];
                trans[0] = bitmap.getWidth();
                trans[1] = bitmap.getHeight();
                trans[2] = orientation;
                // Writing from offset 3 with a stride equal to the width packs the rows back to
                // back right after the header.
                bitmap.getPixels(trans, 3, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                return trans;
            } catch (Throwable t) {
                Log.e(fullTag, "get bitmap pixels failed: " + t.getMessage());
            }
        }
        return null;
    }
}
