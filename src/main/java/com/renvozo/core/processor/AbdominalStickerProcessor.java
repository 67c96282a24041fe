/*
 * Wraps native code that draws an abdominal sticker onto an image and finds abdomen points in an
 * image. The two draw methods turn the NativeBitmap into its native handle, pass every other
 * argument through unchanged and return the native success flag. getBokenhAbdomenInfo turns the
 * flat coordinate array from native code into PointF objects.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.types.NativeBitmap;

import java.util.ArrayList;

public class AbdominalStickerProcessor extends NativeBaseClass {

    /**
     * src_bitmap.nativeInstance() is called with no null check, so src_bitmap must not be null.
     */
    public static boolean drawAbdominalSticker(NativeBitmap src_bitmap, Bitmap sticker, Bitmap dticker, int key, int shapeid, float trans_x,
                                               float trans_y, float zoom, float rotate, float saturation) {
        return nativeDrawAbdominalSticker(src_bitmap.nativeInstance(), sticker, dticker, key, shapeid, trans_x, trans_y, zoom, rotate, saturation);
    }

    private static native boolean nativeDrawAbdominalSticker(long src_bitmap, Bitmap sticker, Bitmap dticker, int key, int shapeid, float trans_x,
                                                             float trans_y, float zoom, float rotate, float saturation);

    /**
     * Takes the same arguments and follows the same path as drawAbdominalSticker, but goes to a
     * separate native entry.
     */
    public static boolean drawAbdominalStickerOptim(NativeBitmap src_bitmap, Bitmap sticker, Bitmap dticker, int key, int shapeid, float trans_x,
                                                    float trans_y, float zoom, float rotate, float saturation) {
        return nativeDrawAbdominalStickerOptim(src_bitmap.nativeInstance(), sticker, dticker, key, shapeid, trans_x, trans_y, zoom, rotate, saturation);
    }

    private static native boolean nativeDrawAbdominalStickerOptim(long src_bitmap, Bitmap sticker, Bitmap dticker, int key, int shapeid, float trans_x,
                                                                  float trans_y, float zoom, float rotate, float saturation);

    // 返回按 x、y 成对排列的点坐标
    private static native float[] nativeGetBokenhAbdomenInfo(Bitmap src_bitmap);

    /**
     * Returns null, not an empty list, when native code gives null or an empty array. Pairs are
     * read as ret[2i] and ret[2i+1]. With a length of 5, ret.length/2 is 2, so two points are
     * built and the odd last value is dropped.
     */
    public ArrayList<PointF> getBokenhAbdomenInfo(Bitmap source){
        ArrayList<PointF> outData = null;

        float[] ret = nativeGetBokenhAbdomenInfo(source);

        if (ret != null && ret.length > 0){
            outData = new ArrayList<PointF>();
            for (int i = 0; i < ret.length/2; i++)
                outData.add(i,new PointF(ret[i*2],ret[i*2+1]));
        }
        return outData;
    }
}
