// Stand-in for the native AI engine SDK's image (no registry serves the SDK). The SDK reads the
// pixels behind a native pointer; here the pointer is the handle of a NativeBitmap stand-in, whose
// pixels are looked up again when the engine runs.
package com.renvozo.mtlab.MTAiInterface.common;

import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;

public class MTAiEngineImage {
    private final long pixelsPointer;

    private MTAiEngineImage(long pixelsPointer) {
        this.pixelsPointer = pixelsPointer;
    }

    /** Format, orientation and stride describe RGBA pixels, the only kind the stand-in reads. */
    public static MTAiEngineImage createImageFromFormatBytePointer(int width, int height, long pixelsPointer,
                                                                   int format, int orientation, int stride) {
        return new MTAiEngineImage(pixelsPointer);
    }

    /** An image over a copy of the bitmap's pixels (ARGB_8888). */
    public static MTAiEngineImage createImageFromBitmap(Bitmap bitmap) {
        NativeBitmap pixels = NativeBitmap.createBitmap(bitmap);
        return new MTAiEngineImage(pixels.getPixelsPointer());
    }

    /** A copy of the pixels, or null when the bitmap behind the pointer is gone. */
    public Bitmap getBitmap() {
        return new NativeBitmap(pixelsPointer).getImage();
    }
}
