// Stand-in for the native image SDK's bitmap (com.renvozo.core.types.NativeBitmap, backed by its
// "mttypes" library, which no registry serves). The pixels live in a plain android Bitmap; the
// "native instance" is a handle that maps back to the object, so code that passes handles around
// (new NativeBitmap(ptr)) finds the same pixels.
package com.renvozo.core.types;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NativeBitmap {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final ConcurrentHashMap<Long, NativeBitmap> LIVE = new ConcurrentHashMap<>();

    private final long handle;
    private Bitmap image;

    private NativeBitmap() {
        handle = NEXT_HANDLE.getAndIncrement();
        LIVE.put(handle, this);
    }

    /** Wraps the bitmap that an earlier NativeBitmap handed out as its native instance. */
    public NativeBitmap(long nativeInstance) {
        handle = nativeInstance;
        NativeBitmap owner = LIVE.get(nativeInstance);
        image = owner == null ? null : owner.image;
    }

    public static NativeBitmap createBitmap() {
        return new NativeBitmap();
    }

    public static NativeBitmap createBitmap(Bitmap bitmap) {
        NativeBitmap result = new NativeBitmap();
        result.setImage(bitmap);
        return result;
    }

    /** The pixels' address, which here is the handle (MTAiEngineImage looks the pixels up by it). */
    public long getPixelsPointer() {
        return handle;
    }

    public long nativeInstance() {
        return handle;
    }

    /** Copies the pixels in (ARGB_8888), as the native side does. */
    public void setImage(Bitmap bitmap) {
        image = bitmap == null || bitmap.isRecycled() ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        NativeBitmap owner = LIVE.get(handle);
        if (owner != null && owner != this) {
            owner.image = image;
        }
    }

    /** A copy of the pixels, or null when it holds none. */
    public Bitmap getImage() {
        return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
    }

    public int getWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        return image == null ? 0 : image.getHeight();
    }

    public void recycle() {
        image = null;
        LIVE.remove(handle);
    }
}
