/*
 * Wraps a native VFX view reached through the long swigCPtr, created by the static create
 * factories and freed by release. Each instance method forwards swigCPtr and its arguments to a
 * public native method. Methods cover render control (start, stop, pause, resume, show, hide) and
 * touch input. They also cover content size, color, rotation and speed, and duration and touch
 * time windows. getTrack wraps the view's native track as an MTVFXTrack. After release the pointer
 * is 0 and later calls pass 0 to native code.
 */
package com.renvozo.mtmvcore.application.media;

import com.renvozo.media.mtmvcore.MTMVTimeLine;

public class MTVFXView {
    /**
     * Set once by the constructor and reset to 0 only by release.
     */
    protected long swigCPtr;

    /**
     * Wraps the given pointer as is; it does not check for 0 and sets no ownership flag.
     */
    public MTVFXView(long cPtr) {
        swigCPtr = cPtr;
    }

    public void enableTouchEvent() {
        nativeEnableTouchEvent(swigCPtr);
    }

    public void disableTouchEvent() {
        nativeDisableTouchEvent(swigCPtr);
    }

    public void enableRender() {
        nativeEnableRender(swigCPtr);
    }

    public void disableRender() {
        nativeDisableRender(swigCPtr);
    }

    public native void nativeEnableTouchEvent(long jarg1);

    public native void nativeDisableTouchEvent(long jarg1);

    public native void nativeEnableRender(long jarg1);

    public native void nativeDisableRender(long jarg1);

    //创建VFXView
    public static MTVFXView create(float w, float h) {
        // A zero context from the native constructor gives null instead of a wrapper.
        long nativeContext = nativeCreate(w, h);
        if (nativeContext == 0) {
            return null;
        }
        return new MTVFXView(nativeContext);
    }

    public static MTVFXView create(float w, float h, String testPath, String fontPath) {
        // Same as the two-argument factory, plus two paths that go to the native constructor.
        long nativeContext = nativeCreate(w, h, testPath, fontPath);
        if (nativeContext == 0) {
            return null;
        }
        return new MTVFXView(nativeContext);
    }

    public static native long nativeCreate(float width, float height);

    public static native long nativeCreate(float width, float height, String testPath, String fontPath);

    public void addToTimeLine(MTMVTimeLine aTimeLine) {
        // aTimeLine must not be null, since getNativeTimeLine is called on it in Java; both its
        // pointer and the Java object are passed on.
        nativeAddToTimeLine(swigCPtr, aTimeLine.getNativeTimeLine(), aTimeLine);
    }

    public void startRender() {
        nativeStartRender(swigCPtr);
    }

    public void stopRender() {
        nativeStopRender(swigCPtr);
    }

    public void pauseRender() {
        nativePauseRender(swigCPtr);
    }

    public void resumeRender() {
        nativeResumeRender(swigCPtr);
    }

    public void show() {
        nativeShow(swigCPtr);
    }

    public void hide() {
        nativeHide(swigCPtr);
    }

    public void enableTail() {
        nativeEnableTail(swigCPtr);
    }

    public void disableTail() {
        nativeDisableTail(swigCPtr);
    }

    public void enableRecordAction() {
        nativeEnableRecordAction(swigCPtr);
    }

    public void disableRecordAction() {
        nativeDisableRecordAction(swigCPtr);
    }

    public void setUpdateMode(int aUpdateMode) {
        nativeSetUpdateMode(swigCPtr, aUpdateMode);
    }

    public void touchBy(float x, float y) {
        nativeTouchBy(swigCPtr, x, y);
    }

    public void touchTo(float x, float y) {
        nativeTouchTo(swigCPtr, x, y);
    }

    public void endTouchEvent() {
        nativeEndTouchEvent(swigCPtr);
    }

    /**
     * 自身方法
     */
    public MTVFXTrack getTrack() {
        // Each call builds a new MTVFXTrack wrapper over the context; 0 gives null.
        long trackNativeCtx = nativeGetTrack(swigCPtr);
        if(trackNativeCtx==0){
            return null;
        }
        return new MTVFXTrack(trackNativeCtx);
    }

    public int getUpdateMode() {
        return nativeGetUpdateMode(swigCPtr);
    }

    public long getDuration() {
        // The native float is cast to long, which drops the fraction toward zero, so 1234.9
        // becomes 1234.
        return (long) nativeGetDuration(swigCPtr);
    }

    public void setDuration(long duration) {
        // The long widens to the native float parameter, which holds whole numbers exactly only up
        // to 2^24, so 16777217 becomes 16777216.
        nativeSetDuration(swigCPtr, duration);
    }

    public long getTouchStartTime() {
        // The native setter and getter parameters use milliseconds (startPositionMs), as does the
        // end-time pair below.
        return nativeGetTouchStartTime(swigCPtr);
    }

    public void setTouchStartTime(long ms) {
        nativeSetTouchStartTime(swigCPtr, ms);
    }

    public long getTouchEndTime() {
        return nativeGetTouchEndTime(swigCPtr);
    }

    public void setTouchEndTime(long ms) {
        nativeSetTouchEndTime(swigCPtr, ms);
    }

    public void setTouchesCallback(MTTouchInterface callback) {
        // The view object is passed along with the callback, so native code gets both the Java
        // view and the interface it calls.
        nativeSetTouchCallback(swigCPtr, this, callback);
    }

    public void setContentSize(float size) {
        nativeSetContentSize(swigCPtr, size);
    }

    public float getContentSize() {
        return nativeGetContentSize(swigCPtr);
    }

    public void setContentColor(int color, int filterType) {
        // filterType goes along with the color; this class does not check it.
        nativeSetContentColor(swigCPtr, color, filterType);
    }

    public boolean isEnableColor() {
        return nativeIsEnableColor(swigCPtr);
    }

    public void setContentRotation(float degree) {
        nativeSetContentRotation(swigCPtr, degree);
    }

    public float getContentRotation() {
        return nativeGetContentRotation(swigCPtr);
    }

    public boolean isEnableRotation() {
        return nativeIsEnableRotation(swigCPtr);
    }

    public void setContentSpeed(float speed){
        nativeSetContentSpeed(swigCPtr, speed);
    }

    public int getVFXType() {
        return nativeGetVFXType(swigCPtr);
    }

    public float getMinSize() {
        return nativeGetMinSize(swigCPtr);
    }

    public float getMaxSize() {
        return nativeGetMaxSize(swigCPtr);
    }

    public float getMemorySize() {
        return nativeGetMemorySize(swigCPtr);
    }

    public boolean setConfigs(String configPath,String jfileName) {
        // Returns the native result for loading configuration from the directory and file name.
        return nativeSetConfigs(swigCPtr, configPath, jfileName);
    }

    public boolean isEnableSize() {
        return nativeIsEnableSize(swigCPtr);
    }

    public void release() {
        // After the native release the pointer is zeroed, so any later call passes 0 to native
        // code.
        nativeRelease(swigCPtr);
        swigCPtr = 0;
    }

    /**
     * 声明接口
     */
    public native void nativeSetTouchCallback(long id, MTVFXView label, MTTouchInterface
            callback);

    public native void nativeAddToTimeLine(long id, long ctx, MTMVTimeLine timeline);

    public native void nativeStartRender(long id);

    public native void nativeStopRender(long id);

    public native void nativePauseRender(long id);

    public native void nativeResumeRender(long id);

    public native void nativeShow(long id);

    public native void nativeHide(long id);

    public native void nativeEnableTail(long id);

    public native void nativeDisableTail(long id);

    public native void nativeEnableRecordAction(long id);

    public native void nativeDisableRecordAction(long id);

    public native void nativeSetUpdateMode(long id, int mode);

    public native void nativeTouchBy(long id, float aX, float aY);

    public native void nativeTouchTo(long id, float aX, float aY);

    public native void nativeEndTouchEvent(long id);

    public native long nativeGetTrack(long id);

    public native int nativeGetUpdateMode(long id);

    public native float nativeGetDuration(long id);

    public native void nativeSetDuration(long id, float duration);

    public native long nativeGetTouchStartTime(long id);

    public native void nativeSetTouchStartTime(long id, long startPositionMs);

    public native long nativeGetTouchEndTime(long id);

    public native void nativeSetTouchEndTime(long id, long endPositionMs);

    public native float nativeGetContentSize(long id);

    public native void nativeSetContentSize(long id, float size);

    public native boolean nativeIsEnableColor(long id);

    public native void nativeSetContentColor(long id, int color, int filterType);

    public native void nativeSetContentRotation(long id, float degree);

    public native float nativeGetContentRotation(long id);

    public native boolean nativeIsEnableRotation(long id);

    public native int nativeGetVFXType(long id);

    public native float nativeGetMinSize(long jarg1);

    public native float nativeGetMaxSize(long jarg1);

    public native float nativeGetMemorySize(long jarg1);

    public native boolean nativeSetConfigs(long jarg1,String configPath,String jfileName);

    public native boolean nativeIsEnableSize(long jarg1);

    public native void nativeSetContentSpeed(long jarg1,float speed);

    /**
     * These native methods are public, so callers can call them directly with any pointer and skip
     * the wrappers above.
     */
    public native void nativeRelease(long id);
}
