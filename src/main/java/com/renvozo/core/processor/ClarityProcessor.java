/*
 * Wraps a native clarity processor whose handle is created in the constructor through
 * trySyncRunNativeMethod and kept in nativeInstance. clarityProc runs the processing on a bitmap
 * with that handle, while the two static helpers return byte buffers computed natively and copy
 * their reported size into a caller array. clear and finalize both hand the same handle to native
 * code.
 */
package com.renvozo.core.processor;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.types.NativeBitmap;

public class ClarityProcessor extends NativeBaseClass {
    public static final int DEFAULT_BLOCKCOUNT = 25;
    public static final int DEFAULT_BLURVALUE = 3;
    private long nativeInstance;

    private static native void finalizer(long instance);

    private static native void nativeClear(long instance);

    private static native long nativeCreate();

    private static native byte[] nativeGrayBlur(long bitmapInstance, int radius, int[] size);

    private static native byte[] nativeHistongram(long bitmapInstance, int radius, int[] size);

    private static native boolean nativeRun(long instance, long bitmapInstance, int blurRadius, float blurLevel,
            float lightenValue, int processBlockCount);

    public ClarityProcessor() {
        trySyncRunNativeMethod(new Runnable() {
            @Override
            public void run() {
                // Until this Runnable runs, nativeInstance keeps Java's default of 0.
                ClarityProcessor.setNativeInstance(ClarityProcessor.this, ClarityProcessor.createNativeInstance());
            }
        });
    }

    public static void setNativeInstance(ClarityProcessor p, long n) {
        p.nativeInstance = n;
    }

    public static long createNativeInstance() {
        return nativeCreate();
    }

    /**
     * It returns false for a null bitmap or one with a non-positive width or height. Otherwise it
     * returns the native result.
     */
    public boolean clarityProc(NativeBitmap bmp, int blurRadius, float blur_level, float lighten_value,
            int process_block_count) {
        boolean valid = false;
        if (bmp == null) {
            return false;
        }
        if (!(bmp.getWidth() <= 0 || bmp.getHeight() <= 0)) {
            valid = true;
        }
        if (valid) {
            return nativeRun(this.nativeInstance, bmp.nativeInstance(), blurRadius, blur_level, lighten_value,
                    process_block_count);
        }
        return valid;
    }

    public static byte[] getGrayBlurData(NativeBitmap bmp, int[] size, int radius) {
        if (bmp == null || bmp.getWidth() <= 0 || bmp.getHeight() <= 0) {
            return null;
        }
        int[] grayBlurSize = new int[2];
        byte[] grayBlurData = nativeGrayBlur(bmp.nativeInstance(), radius, grayBlurSize);
        // The size array is filled only if it has at least two slots. The data is returned either
        // way, so callers passing null still get the buffer.
        if (size != null && size.length >= 2) {
            size[0] = grayBlurSize[0];
            size[1] = grayBlurSize[1];
        }
        return grayBlurData;
    }

    public static byte[] getHistongramData(NativeBitmap bmp, int[] size, int radius) {
        if (bmp == null || bmp.getWidth() <= 0 || bmp.getHeight() <= 0) {
            return null;
        }
        int[] data_size = new int[2];
        byte[] histogramData = nativeHistongram(bmp.nativeInstance(), radius, data_size);
        // As in getGrayBlurData, the two reported dimensions are copied only into an array of
        // length two or more.
        if (size != null && size.length >= 2) {
            size[0] = data_size[0];
            size[1] = data_size[1];
        }
        return histogramData;
    }

    public void clear() {
        nativeClear(this.nativeInstance);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            finalizer(this.nativeInstance);
        } finally {
            super.finalize();
        }
        super.finalize();
    }
}
