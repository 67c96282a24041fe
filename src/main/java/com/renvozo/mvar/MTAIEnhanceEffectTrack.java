/*
 * Wraps a native enhancement effect track. create() asks native code for a new instance and wraps
 * the returned handle. The other methods pass image, video or JSON inputs and the base and face
 * strength values straight to native code, and the three kMTAIInput constants give those input
 * kinds distinct codes 1 to 3.
 */
package com.renvozo.mvar;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTIEffectTrack;

@Keep
public class MTAIEnhanceEffectTrack extends MTIEffectTrack {

    public static final int kMTAIInputImageType = 1;
    public static final int kMTAIInputVideoType = 2;
    public static final int kMTAIInputJsonType = 3;

    /**
     * Returns null instead of a wrapper when native creation yields a zero handle, so callers must
     * check the result.
     */
    public static MTAIEnhanceEffectTrack create() {
        long pointer = nativeCreate();
        if (pointer != 0L) {
            return new MTAIEnhanceEffectTrack(pointer);
        }
        return null;
    }

    private static native long nativeCreate();

    public MTAIEnhanceEffectTrack(long ptr) {
        super(ptr);
    }

    public MTAIEnhanceEffectTrack(long ptr, boolean retained) {
        super(ptr, retained);
    }

    /**
     * Each input string is paired with the int type that follows it, in the order base, face,
     * details.
     */
    public native void applyPicEnhance(String baseInput, int baseType, String faceInput, int faceType, String detailsInput, int detailsType);

    public native void setPicEnhanceBaseParam(float param);

    public native void setPicEnhanceFaceParam(float param);

    public native float getPicEnhanceBaseParam();

    public native float getPicEnhanceFaceParam();
}
