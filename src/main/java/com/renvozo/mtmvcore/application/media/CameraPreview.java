/*
 * Wraps a native camera preview object reached through a long pointer, forwarding each call to
 * CameraJNI along with the pointer and this object. start creates a Java MTMVTimeLine over the
 * native timeline, and end drops it, so getTimeLine is null before start and after end. delete
 * frees the native object only when this wrapper owns it. finalize calls delete as a last resort.
 */
package com.renvozo.mtmvcore.application.media;

import android.content.Context;

import com.renvozo.flymedia.glx.utils.GlxNativesLoader;
import com.renvozo.media.mtmvcore.MTMVTimeLine;

public class CameraPreview
{
    protected boolean swigCMemOwn;
    private long swigCPtr;
    MTMVTimeLine timeLine;

    public CameraPreview(long cPtr, boolean cMemoryOwn)
    {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(CameraPreview obj)
    {
        return obj == null ? 0L : obj.swigCPtr;
    }

    /**
     * Synchronized and self-clearing, so an explicit delete followed by finalize frees the native
     * object at most once; unowned pointers are only zeroed, never freed.
     */
    public synchronized void delete()
    {
        if (swigCPtr != 0L)
        {
            if (swigCMemOwn)
            {
                swigCMemOwn = false;
                CameraJNI.delete_CameraPreview(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }

    public void end()
    {
        CameraJNI.CameraPreview_end(swigCPtr, this);
        timeLine = null;
    }

    public void finalize()
    {
        delete();
    }

    public MTMVTimeLine getTimeLine()
    {
        return timeLine;
    }

    public void setCurTime(int aTime)
    {
        CameraJNI.CameraPreview_setCurTime(swigCPtr, this, aTime);
    }

    public void start()
    {
        CameraJNI.CameraPreview_start(swigCPtr, this);
        // The timeline is fetched only after the native start call, and each start replaces the
        // previous wrapper.
        timeLine = new MTMVTimeLine(CameraJNI.CameraPreview_getTimeLine(swigCPtr, this), false);
    }

    public void updateTexture(int width, int height, int orientation, int flipX)
    {
        CameraJNI.CameraPreview_updateTexture(swigCPtr, this, width, height, orientation, flipX);
    }

    /**
     * Loads the native libraries when the class initializes, before any CameraJNI call can run.
     */
    static
    {
        GlxNativesLoader.load();
    }

    public CameraPreview(Context context) {
        // Creates a fresh native preview and marks it owned (true), so delete or finalize will
        // free it.
        this(CameraJNI.new_CameraPreview(), true);
    }
}
