/*
 * Hair colouring and background drawing go through static JNI wrappers. Each wrapper rejects null
 * arguments first, then flattens MteDict parameters into float arrays, and for special backgrounds
 * into file path arrays, which native code reads by position. Both draw overloads build a colour
 * array with changeDictToFloatArray; they differ only in whether the input image crosses as an
 * Android Bitmap or as a NativeBitmap handle. DrawBackground picks its native overload from the
 * first float produced by changeBackgroundDictToFloatArray. OneMaskToThreeMask hands one mask and
 * three output masks straight to native code.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.InterPoint;
import com.renvozo.core.parse.MteDict;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NativeBitmap;

/**
 * 头发染色
 */
public class MteHairDrawProcessor extends NativeBaseClass {
    
    /** 绘制特殊的背景. */
    public static boolean DrawBackground(NativeBitmap bgBitmap, NativeBitmap colorBitmap, NativeBitmap maskBitmap,
                                         MteDict mteDict, String path) {
        // ret stays false on every early exit, including the flower-box branch when no path array
        // can be built.
        boolean ret = false;
        if (bgBitmap == null || colorBitmap == null || maskBitmap == null || mteDict == null) {
            return ret;
        }
        float[] settings = changeBackgroundDictToFloatArray(mteDict);
        if (settings == null) {
            return ret;
        }
        // settings[0] is the mode flag set by changeBackgroundDictToFloatArray: 0 when bFlowerBox
        // is false (tone, 4 floats) and 1 when it is true (flower box, 5 floats), so only the else
        // branch needs asset paths.
        if (settings[0] == 0) {
            //绘制默认置灰或置色
            ret = nativeDrawBackground(bgBitmap.nativeInstance(),
                    colorBitmap.nativeInstance(),
                    maskBitmap.nativeInstance(),
                    settings);
        } else {
            // 绘制特殊背景
            String[] paths = changeBackgroundDictToStringArray(mteDict, path);
            // A null path array, which comes back when the dictionary has no scPath
            // sub-dictionary, skips the native call and leaves ret false.
            if (paths != null) {
                ret = nativeDrawBackground(bgBitmap.nativeInstance(),
                        colorBitmap.nativeInstance(),
                        maskBitmap.nativeInstance(),
                        settings, paths);
            }
        }

        return ret;
    }
    
    /**
     * All four bitmaps must be non-null; the split of the single mask into face, hair and extra
     * outputs happens entirely in native code.
     */
    public static boolean OneMaskToThreeMask(NativeBitmap maskBitmap, NativeBitmap outFaceMask, NativeBitmap outHairMask, NativeBitmap outExtraMask) {
        if (maskBitmap == null || outFaceMask == null || outHairMask == null || outExtraMask == null) {
            return false;
        }

        boolean ret = nativeOneMaskToThreeMask(maskBitmap.nativeInstance(), outFaceMask.nativeInstance(),
                                    outHairMask.nativeInstance(), outExtraMask.nativeInstance());
        return ret;
    }
    
    public MteHairDrawProcessor() {
    }
    
    /** 转换visparam为数组. */
    private static float[] changeDictToFloatArray(MteDict mteDict) {
        if (mteDict == null) {
            return null;
        }
        
        float[] values = null;
        // Only the entry count is checked, not which keys exist, so a dictionary with 35 or more
        // entries passes even if some keys read below are absent.
        int length = mteDict.size();
        if (length < 35) {
            return values;
        }
        
        // The array is sized to the dictionary, not to 35, so slots past index 34 stay 0.0; a
        // 40-entry dictionary yields 40 floats with indices 35 to 39 at zero. Native code reads by
        // index, so the assignment order below must not change.
        values = new float[length];
        values[0] = mteDict.intValueForKey("tempR");
        values[1] = mteDict.intValueForKey("tempG");
        values[2] = mteDict.intValueForKey("tempB");
        values[3] = mteDict.intValueForKey("fcH");
        values[4] = mteDict.intValueForKey("fcW");
        values[5] = mteDict.intValueForKey("ddH");
        values[6] = mteDict.intValueForKey("ddW");
        values[7] = mteDict.intValueForKey("zcH");
        values[8] = mteDict.intValueForKey("zcW");
        values[9] = mteDict.intValueForKey("ddLight");
        // Alpha, area and extent keys are read as floats; the rest are read as ints and widened to
        // float.
        values[10] = mteDict.floatValueForKey("ddAlpha");
        values[11] = mteDict.intValueForKey("ddNum");
        values[12] = mteDict.intValueForKey("fcLight");
        values[13] = mteDict.floatValueForKey("fcAlpha");
        values[14] = mteDict.intValueForKey("fcNum");
        values[15] = mteDict.intValueForKey("zcLight");
        values[16] = mteDict.floatValueForKey("zcAlpha");
        values[17] = mteDict.intValueForKey("zcNum");
        values[18] = mteDict.intValueForKey("xxW");
        values[19] = mteDict.floatValueForKey("xxAlpha");
        values[20] = mteDict.intValueForKey("xxNum");
        values[21] = mteDict.intValueForKey("Hair_Low");
        values[22] = mteDict.intValueForKey("Hair_Mid");
        values[23] = mteDict.intValueForKey("Face_Mid");
        values[24] = mteDict.floatValueForKey("ggArea");
        values[25] = mteDict.intValueForKey("ggLight");
        values[26] = mteDict.floatValueForKey("ggAlpha");
        values[27] = mteDict.intValueForKey("yhRaid");
        values[28] = mteDict.intValueForKey("rsRaid");
        values[29] = mteDict.floatValueForKey("DB_Alpha");
        values[30] = mteDict.intValueForKey("BpRaid");
        values[31] = mteDict.intValueForKey("ssRaid");
        values[32] = mteDict.intValueForKey("rhRaid");
        values[33] = mteDict.floatValueForKey("rhExtent");
        values[34] = mteDict.intValueForKey("rhTh");

        return values;
    }

    /**
     * Builds background settings led by a mode flag: bFlowerBox true gives {1, FlowerWidth,
     * FlowerHeight, FlowerLeft, FlowerRight}, false gives {0, BpRaid, ssRaid, yhRaid}. A non-null
     * dictionary always yields an array.
     */
    private static float[] changeBackgroundDictToFloatArray(MteDict mteDict) {
        if (mteDict == null) {
            return null;
        }

        float[] values = null;
        boolean isBox = mteDict.booleanValueForKey("bFlowerBox");
        if (isBox) {
            // flower box
            values = new float[5];
            values[0] = 1;
            values[1] = mteDict.intValueForKey("FlowerWidth");
            values[2] = mteDict.intValueForKey("FlowerHeight");
            values[3] = mteDict.intValueForKey("FlowerLeft");
            values[4] = mteDict.intValueForKey("FlowerRight");
        } else {
            // tone
            values = new float[4];
            values[0] = 0;
            values[1] = mteDict.intValueForKey("BpRaid");
            values[2] = mteDict.intValueForKey("ssRaid");
            values[3] = mteDict.intValueForKey("yhRaid");
        }

        return values;
    }

    /**
     * Builds flower-box asset paths: element 0 joins path, "/" and maskPath, and each later
     * element joins path, "/" and one scPath entry in index order. With two scPath entries the
     * result has three strings: path/maskPath, path/entry0, path/entry1. Null comes back when
     * bFlowerBox is false or scPath is absent.
     */
    private static String[] changeBackgroundDictToStringArray(MteDict mteDict, String path) {
        if (mteDict == null && path == null) {
            return null;
        }
        String[] paths = null;
        boolean isBox = mteDict.booleanValueForKey("bFlowerBox");
        if (isBox) {
            MteDict scDict = mteDict.dictForKey("scPath");
            if (scDict != null) {
                int length = scDict.size();
                // One extra leading slot holds the mask path, so scPath index i-1 lands at
                // paths[i].
                paths = new String[length + 1];
                paths[0] = new StringBuilder().append(path).append("/").append(mteDict.stringValueForKey("maskPath")).toString();
                for (int i = 1; i < paths.length; i++) {
                    paths[i] = new StringBuilder().append(path).append("/").append(scDict.stringValueForIndex(i - 1)).toString();
                }
            }
        }

        return paths;
    }

    
    /** 头发染色. */
    public static boolean draw(NativeBitmap imageBitmap, FaceData faceData, InterPoint interPoint, NativeBitmap hairModel, NativeBitmap outBitmap, NativeBitmap faceModel, MteDict mteDict) {
        boolean ret = false;
        if (imageBitmap == null || faceData == null || interPoint == null || hairModel == null || faceModel == null || outBitmap == null || mteDict == null) {
            return ret;
        }
        // changeDictToFloatArray returns null for a dictionary under 35 entries, and the method
        // then returns false without reaching native code.
        float[] headColor = changeDictToFloatArray(mteDict);
        if (headColor == null) {
            return ret;
        }
        
        ret = nativeDraw(imageBitmap.nativeInstance(), 
                            faceData.nativeInstance(), 
                            interPoint.nativeInstance(), 
                            hairModel.nativeInstance(), 
                            outBitmap.nativeInstance(), 
                            faceModel.nativeInstance(),
                            headColor);
        return ret;
    }
    
    /** 头发染色. */
    public static boolean draw(Bitmap imageBitmap, FaceData faceData, InterPoint interPoint, NativeBitmap hairModel, NativeBitmap outBitmap, NativeBitmap faceModel, MteDict mteDict) {
        // Same checks and colour array as the handle overload, but the image goes as the Bitmap
        // object itself while the other images still go as handles.
        boolean ret = false;
        if (imageBitmap == null || faceData == null || interPoint == null || hairModel == null || faceModel == null || outBitmap == null || mteDict == null) {
            return ret;
        }
        float[] headColor = changeDictToFloatArray(mteDict);
        if (headColor == null) {
            return ret;
        }
        
        ret = nativeDraw(imageBitmap, 
                            faceData.nativeInstance(), 
                            interPoint.nativeInstance(), 
                            hairModel.nativeInstance(), 
                            outBitmap.nativeInstance(), 
                            faceModel.nativeInstance(),
                            headColor);
        return ret;
    }
    
    
    /**
     * The last parameter carries the flattened colour array despite its name; the overload is
     * chosen by the image parameter type.
     */
    private static native boolean nativeDraw(Bitmap imageBitmap, long faceData, long interPoint, 
                                                long hairModel, long outBitmap, long faceModel,
                                                float[] mteDict);
    
    private static native boolean nativeDraw(long imageBitmap, long faceData, long interPoint, 
                                                long hairModel, long outBitmap, long faceModel,
                                                float[] mteDict);

    private static native boolean nativeDrawBackground(long bgBitmap, long colorBitmap, long maskBitmap,
                                                        float[] bgSettings);

    /**
     * Used only in flower-box mode, where the paths from changeBackgroundDictToStringArray
     * accompany the 5-value settings.
     */
    private static native boolean nativeDrawBackground(long bgBitmap, long colorBitmap, long maskBitmap,
                                                        float[] bgSettings, String[] pngPaths);

    private static native boolean nativeOneMaskToThreeMask(long maskBitmap, long outFaceMask, long outHairMask, long outExtraMask);
}
