/*
 * Wraps a native filter object that is reached only through a long handle given by the caller.
 * Each getter passes that handle to a native method and returns its float or int result, and the
 * setters pass strings down the same way. The handle is stored once, used for the whole life of
 * the object, and passed to the native finalizer when the wrapper is collected. After that point
 * the handle must not be used again.
 */
package com.renvozo.parse;

import android.os.Build;

import com.renvozo.core.MTFilterLibrary;

public class FilterData extends MTFilterLibrary
{
    /**
     * This is the handle to the native filter data. It is set once in the constructor and passed
     * as the first argument to every native call in this class.
     */
    public final long nativePointer;

    private native void nFinalizer(long pointer);

    private native boolean isNeedFaceData(long pointer);

    private native boolean isNeedBodyMask(long pointer);

    private native boolean isNeedHairMask(long pointer);

    public FilterData(long pointer)
    {
        this.nativePointer = pointer;
        // Query every native value once right after creation
        nGetFilterAlpha(nativePointer);
        nGetMaleFilterAlpha(nativePointer);
        nGetDarkAlpha(nativePointer);
        nGetSkinAlpha(nativePointer);
        nGetFuseAlpha(nativePointer);
        nGetWhiteAlpha(nativePointer);
        nGetBlurAlongAlpha(nativePointer);
        isNeedFaceData(nativePointer);
        isNeedBodyMask(nativePointer);
        isNeedHairMask(nativePointer);
        nGetFilterID(nativePointer);
        // After the queries, the device model string from Build.MODEL is sent to the native
        // object.
        nSetPhoneType(nativePointer, Build.MODEL);
    }


    public final void setDarkStyle(String darkStyle)
    {
        long pointer = this.nativePointer;
        // A null style is sent as an empty string, so the native side always gets a non-null
        // string.
        if (darkStyle == null) {
            nSetDarkStyle(pointer, "");
            return;
        }
        nSetDarkStyle(pointer, darkStyle);
    }

    /**
     * The getters keep no copy on the Java side. Each call goes to native code again with the
     * stored handle.
     */
    public final float getBlurAlongAlpha(){
        return nGetBlurAlongAlpha(nativePointer);
    }

    public final float getFilterAlpha(){
        return nGetFilterAlpha(nativePointer);
    }

    public final float getSubbrushLight(){
        return nGetSubbrushLight(nativePointer);
    }

    public final float getSubbrushDetail(){
        return nGetSubbrushDetail(nativePointer);
    }

    public final int getFilterId(){
        return nGetFilterID(nativePointer);
    }

    public final float getDarkAlpha(){
        return nGetDarkAlpha(nativePointer);
    }

    public final float getSkinAlpha(){
        return nGetSkinAlpha(nativePointer);
    }

    public final float getWhiteAlpha(){
        return nGetWhiteAlpha(nativePointer);
    }

    /**
     * Releases the native object when the wrapper is collected. The finally block makes sure the
     * superclass finalizer still runs if the native release throws.
     */
    @Override
    public final void finalize()
            throws Throwable
    {
        try
        {
            nFinalizer(nativePointer);
            return;
        }
        finally
        {
            super.finalize();
        }
    }

    private native float nGetBlurAlongAlpha(long nativePointer);
    private native float nGetFilterAlpha(long nativePointer);
    private native float nGetSubbrushLight(long nativePointer);
    private native float nGetSubbrushDetail(long nativePointer);
    private native float nGetMaleFilterAlpha(long nativePointer);
    private native float nGetSkinAlpha(long nativePointer);
    private native float nGetDarkAlpha(long nativePointer);
    private native float nGetFuseAlpha(long nativePointer);
    private native float nGetWhiteAlpha(long nativePointer);
    private native int nGetFilterID(long nativePointer);
    private native void nSetPhoneType(long nativePointer ,String phoneType);
    private native void nSetDarkStyle(long nativePointer, String darkStyle);
}
