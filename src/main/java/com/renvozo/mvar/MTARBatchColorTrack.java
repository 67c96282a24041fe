/*
 * Batch color filter track whose reference image arrives either as pixels copied from a Bitmap or
 * as a file path. Each is passed to native code together with this track's handle from
 * MTITrack.getCPtr.
 */
package com.renvozo.mvar;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTITrack;

@Keep
public class MTARBatchColorTrack extends MTARFilterTrack {

    /**
     * Returns null when native creation yields a zero handle.
     */
    public static MTARBatchColorTrack create(long context, long app_watermark_factory) {
        long pointer = nativeCreate(context, app_watermark_factory);
        if (pointer != 0L) {
            return new MTARBatchColorTrack(pointer);
        }
        return null;
    }

    private static native long nativeCreate(long context, long app_watermark_factory);

    public MTARBatchColorTrack(long ptr) {
        super(ptr);
    }

    public MTARBatchColorTrack(long ptr, boolean retained) {
        super(ptr, retained);
    }

    /**
     * Rejects a null or recycled bitmap, and any config other than ARGB_8888, with
     * IllegalArgumentException before reading pixels. A recycled bitmap gets the same message as
     * null.
     */
    public void setReferImage(Bitmap p) {
        if (p == null || p.isRecycled()) {
            throw new IllegalArgumentException("bitmap can not be null");
        }
        if (p.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("bitmap only support ARGB_8888");
        }
        int w = p.getWidth();
        int h = p.getHeight();

        // Pixels are copied row by row with stride w, so pixel (x, y) lands at index y*w+x. For
        // example, a 4x3 bitmap gives 12 ints with pixel (1,2) at index 9.
        int[] data = new int[w * h];
        p.getPixels(data, 0, w, 0, 0, w, h);
        setReferImage(MTITrack.getCPtr(this), data, w, h);
    }

    private native void setReferImage(long refer, int[] data, int width, int height);

    /**
     * The path is forwarded as given, with no null or empty check on the Java side.
     */
    public void setReferImagePath(String path) {
        setReferImagePath(MTITrack.getCPtr(this), path);
    }

    private native void setReferImagePath(long refer, String path);
}
