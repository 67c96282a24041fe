/*
 * Wraps a native graphic-text package track (图文包) behind the long mNativeContext handle inherited
 * from MTITrack. Static factories call native constructors and return null when the path is null
 * or the native side yields 0. Most instance methods pass mNativeContext and their arguments
 * straight to private native methods, and a few add a null check first. This covers styling (back
 * color, outline, shadow, color range, font, alignment), actions and effects, text and image
 * delegates, and music binding. getImageAtPosition does the most Java-side work, copying a
 * native-filled pixel buffer into a Bitmap. After dispose the context is 0, and later calls pass
 * that 0 on to native code.
 */
package com.renvozo.mtmvcore.application.media;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTAudioTrack;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTVFXContent;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 图文包轨道类
 */
@Keep
public class MTVFXTrack extends MTITrack {
    /**
     * LabelAction
     */
    public static final int LabelActionIn = 1;
    /**
     * These int constants are forwarded to native code unchanged; this class never checks a passed
     * value against them.
     */
    public static final int LabelActionOut = 2;
    public static final int LabelActionAll = 3;
    public static final int LabelActionMid = 0;

    /**
     * LabelTimeType
     */
    public static final int TimeTypeABS = 0;

    public static final int TextHAlignmentLeft = 0;
    public static final int TextHAlignmentCenter = 1;
    public static final int TextHAlignmentRight = 2;

    public static final int TextVAlignmentTop = 0;
    public static final int TextVAlignmentCenter = 1;
    public static final int TextVAlignmentBotton = 2;

    public static final int TextHorizontalLayout = 0;
    public static final int TextVerticalLayout = 1;

    public static final int LabelOverflowNone = 0;
    public static final int LabelOverflowClamp = 1;
    public static final int LabelOverflowShrink = 2;
    public static final int LabelOverflowResizeHeight = 3;

    /**
     * TimeTypeREL (1) pairs with TimeTypeABS (0) above, though the two are declared apart.
     */
    public static final int TimeTypeREL = 1;

    /**
     * 用于图文包使用，标记图文包底色区域的使用方式
     */
    public static final int LabelBackContent = 0;
    public static final int LabelBackLine = 1;
    public static final int LabelBackLineAlpha = 2;
    public static final int LabelBackCharacter = 3;

    /**
     * 使用音效包的创建接口
     *
     * @param aFilePath 音效包在磁盘中的路径
     * @param timeOffset 音效包轨道相对于架构层的偏移时间
     * @param start 音效包开始的相对时间
     * @param duration 音效包长度
     */
    public static MTAudioTrack creatMusic(String aFilePath, long timeOffset, long start, long duration) {
        // A null path returns null before any native call is made.
        if (aFilePath == null) {
            return null;
        }
        // A zero context means the native side could not build the track, and it is reported as
        // null rather than wrapped.
        long audioTrackNativeContext = nativeCreateMusic(aFilePath, timeOffset, start, duration);
        if (audioTrackNativeContext == 0) {
            return null;
        }
        // This factory returns an MTAudioTrack over the native context, not an MTVFXTrack.
        return new MTAudioTrack(audioTrackNativeContext);
    }

    public static MTVFXTrack create(String aFilePath, long timeOffset, long duration) {
        if (aFilePath == null) {
            return null;
        }
        long nativeContext = nativeCreate(aFilePath, timeOffset, duration);
        if (nativeContext == 0) {
            return null;
        }
        return new MTVFXTrack(nativeContext);
    }

    /**
     * Wraps an existing native context without creating anything new; 0 gives null.
     */
    public static MTVFXTrack create(long context) {
        if (context == 0) {
            return null;
        }
        return new MTVFXTrack(context);
    }

    /**
     * 创建基于MTFont包的字幕轨道或藤效果
     *
     * @param aFilePath 文件路径地址
     * @param timeOffset 时间偏量
     * @param duration 持续时间
     * @return 返回对应的轨道
     */
    public static MTVFXTrack createFont(String aFilePath, String filterName, long timeOffset, long duration) {
        // Unlike create, there is no null check on aFilePath here, so a null path reaches the
        // native call.
        long nativeContext = nativeCreateFont(aFilePath, filterName, timeOffset, duration);
        if (nativeContext == 0) {
            return null;
        }
        return new MTVFXTrack(nativeContext);
    }

    public MTVFXTrack(long nativeContext, boolean is) {
        super(nativeContext, is);
    }

    public MTVFXTrack(long nativeContext) {
        super(nativeContext);
    }

    @Override
    public MTVFXTrack clone() {
        // Builds a new native track and a new wrapper rather than using Object.clone; a zero
        // result gives null.
        long trackNativeContext = nativeClone(mNativeContext);
        if (trackNativeContext == 0) {
            return null;
        }
        return new MTVFXTrack(trackNativeContext);
    }

    public boolean bind(MTITrack aTrack, int anID) {
        if (aTrack == null) {
            return false;
        }
        // A null track returns false without a native call; otherwise the other track's pointer
        // comes from MTITrack.getCPtr.
        return nativeBind(mNativeContext, MTITrack.getCPtr(aTrack), anID);
    }

    public void disableActions() {
        nativeDisableActions(mNativeContext);
    }

    public void disableBackColor() {
        nativeDisableBackColor(mNativeContext);
    }

    public void disableColorRange() {
        nativeDisableColorRange(mNativeContext);
    }

    public void disableOutline() {
        nativeDisableOutline(mNativeContext);
    }

    public void disableShadow() {
        nativeDisableShadow(mNativeContext);
    }

    public void dispose() {
        nativeDispose(mNativeContext);
        // Zeroing the handle after the native dispose means any later call on this wrapper passes
        // 0 to native code.
        mNativeContext = 0;
    }

    public void enableActions() {
        nativeEnableActions(mNativeContext);
    }

    public void enableBackColor(int color) {
        nativeEnableBackColor(mNativeContext, color);
    }

    /**
     * Like the color-only overload, but also passes a back rectangle (x, y, width, height) to the
     * native method.
     */
    public void enableBackColor(int color, float r_x, float r_y, float r_width, float r_height) {
        nativeEnableBackColor(mNativeContext, color, r_x, r_y, r_width, r_height);
    }

    /**
     * Adds an int the native side names jbackVtxOffset to the rectangle overload.
     */
    public void enableBackColor(int color, float r_x, float r_y, float r_width, float r_height, int radius) {
        nativeEnableBackColor(mNativeContext, color, r_x, r_y, r_width, r_height, radius);
    }

    /**
     * The string goes to the native parameter named jplistPath.
     */
    public void enableBackColor(String typo) {
        nativeEnableBackColor(mNativeContext, typo);
    }

    public void enableBackColor(String typo, float aR_x, float aR_y, float aR_width, float aR_height) {
        nativeEnableBackColor(mNativeContext, typo, aR_x, aR_y, aR_width, aR_height);
    }

    public void enableColorRange(int[] ranges, float x, float y) {
        // x and y land in the native parameters named jtheta_delta and jexposure.
        nativeEnableColorRange(mNativeContext, ranges, x, y);
    }

    public void enableOutline(int fillcolor, int width, boolean enble) {
        // width is passed as the native jradius argument.
        nativeEnableOutline(mNativeContext, fillcolor, width, enble);
    }

    public void enableShadow(int fillcolor, float offset_x, float offset_y, int bule) {
        // bule is passed as the native jblur argument.
        nativeEnableShadow(mNativeContext, fillcolor, offset_x, offset_y, bule);
    }

    public String getConfigDirPath() {
        return nativeGetConfigDirPath(mNativeContext);
    }

    public MTVFXContent getContent(String aFullName) {
        return nativeGetContent(mNativeContext, aFullName);
    }

    public MTVFXContent[] getContents(int aType) {
        return nativeGetContents(mNativeContext, aType);
    }

    /**
     * 用于获取某个时刻的图文包内容
     */
    public Bitmap getImageAtPosition(long time) {
        // Size comes from the track's width and height truncated to int, so 99.9 becomes 99.
        int LabelTrackwidth = (int) getWidth();
        int LabelTrackheight = (int) getHeight();
        // Null is returned when either side is 0.
        if (LabelTrackwidth == 0 || LabelTrackheight == 0) {
            return null;
        }
        //注意使用 4
        ByteBuffer myPixBuf = ByteBuffer.allocateDirect(LabelTrackwidth * LabelTrackheight *
                4).order(ByteOrder.LITTLE_ENDIAN);
        //使用 4
        boolean success = nativeGetImageAtPosition(mNativeContext, myPixBuf, LabelTrackwidth, LabelTrackheight, 4, time);
        // On false no Bitmap is created, and the buffer is left for the garbage collector.
        if (success) {
            Bitmap bitmap = Bitmap.createBitmap(LabelTrackwidth, LabelTrackheight,
                    Bitmap.Config.ARGB_8888);
            ((Buffer) myPixBuf).rewind();
            bitmap.copyPixelsFromBuffer(myPixBuf);
            ((Buffer) myPixBuf).clear();
            return bitmap;
        } else {
            return null;
        }
    }

    public String getString() {
        return nativeGetString(mNativeContext);
    }

    public int getSupportImageNum() {
        return nativeGetSupportImageNum(mNativeContext);
    }

    public int getSupportTextNum() {
        return nativeGetSupportTextNum(mNativeContext);
    }

    public float getTextCenterX() {
        return nativeGetTextCenterX(mNativeContext);
    }

    public float getTextCenterY() {
        return nativeGetTextCenterY(mNativeContext);
    }

    public float getTextHeight() {
        return nativeGetTextHeight(mNativeContext);
    }

    public float getTextWidth() {
        return nativeGetTextWidth(mNativeContext);
    }

    public void removeAllActions() {
        nativeRemoveAllActions(mNativeContext);
    }

    public void runAction(String aAction, int aType) {
        nativeRunAction(mNativeContext, aAction, aType);
    }

    public void runAction(String aAction, int aType, int aBeginTime, boolean bReverse) {
        nativeRunAction(mNativeContext, aAction, aType, aBeginTime, bReverse);
    }

    public void runEffect(String aAction) {
        nativeRunEffect(mNativeContext, aAction);
    }

    public void runEffect(String aAction, int aBeginTime, boolean bReverse) {
        nativeRunEffect(mNativeContext, aAction, aBeginTime, bReverse);
    }

    public boolean saveToFile(String aPath) {
        return nativeSaveToFile(mNativeContext, aPath);
    }

    public void setAlignment(int halign, int valign) {
        nativeSetAlignment(mNativeContext, halign, valign);
    }

    public void setConfigDirPath(String aPath) {
        // A null path is ignored silently and the native config path stays as it was.
        if (aPath == null) {
            return;
        }
        nativeSetConfigDirPath(mNativeContext, aPath);
    }

    public void setCurrentText(String atitle) {
        nativeSetCurrentText(mNativeContext, atitle);
    }

    public void setFontColor(int atitle) {
        nativeSetFontColor(mNativeContext, atitle);
    }

    public void setFontColor(int atitle, boolean ason) {
        nativeSetFontColor(mNativeContext, atitle, ason);
    }

    public void setFontDir(String afontSearchPath) {
        nativeSetFontDir(mNativeContext, afontSearchPath);
    }

    public void setFontFamily(String afont, String filterName) {
        nativeSetFontFamily(mNativeContext, afont, filterName);
    }

    public void setFontPath(String typo) {
        nativeSetFontPath(mNativeContext, typo);
    }

    public void setFontSize(float afontSize) {
        nativeSetFontSize(mNativeContext, afontSize);
    }

    public void setHAlignment(int aAlignment) {
        nativeSetHAlignment(mNativeContext, aAlignment);
    }

    public void setImageDelegate(String aText, int aindex) {
        nativeSetImageDelegate(mNativeContext, aText, aindex);
    }

    public void setImageDir(String afontSearchPath) {
        nativeSetImageDir(mNativeContext, afontSearchPath);
    }

    public boolean setMusic(MTITrack aAudioTrack) {
        if (aAudioTrack == null) {
            // A null track is not skipped; it is sent as a zero context.
            return nativeSetMusic(mNativeContext, 0);
        }
        return nativeSetMusic(mNativeContext, aAudioTrack.getNativeContext());
    }

    public void setOverflow(int aAction) {
        nativeSetOverflow(mNativeContext, aAction);
    }

    public void setString(String aText) {
        nativeSetString(mNativeContext, aText);
    }

    public void setStrokeColor(int atitle, boolean ason) {
        nativeSetStrokeColor(mNativeContext, atitle, ason);
    }

    /**
     * Sends a name and an int (the native side calls it jtype) instead of replacement text.
     */
    public void setTextDelegate(String aIndex, int enable) {
        nativeSetTextDelegate(mNativeContext, aIndex, enable);
    }

    /**
     * Sends a full name and the text to place in that delegate.
     */
    public void setTextDelegate(String fullname, String text) {
        nativeSetTextDelegate(mNativeContext, fullname, text);
    }

    public void setTimeOffset(long aTimeOffset) {
        nativeSetTimeOffset(mNativeContext, aTimeOffset);
    }

    public void setVAlignment(int aAlignment) {
        nativeSetVAlignment(mNativeContext, aAlignment);
    }

    public boolean unbind() {
        return nativeUnbind(mNativeContext);
    }

    public void updateAction(long customTime, long duration, int type) {
        // Goes to the nativeRunAction overload that takes a custom time, duration and type instead
        // of an action name.
        nativeRunAction(mNativeContext, customTime, duration, type);
    }

    /**
     * Each native method except the static factories takes the native context as its first
     * argument.
     */
    private native boolean nativeBind(long jarg1, long jarg2, int jid);

    private native long nativeClone(long id);

    private native static long nativeCreate(String aFilePath, long timeOffset, long duration);

    private native static long nativeCreateFont(String aFilePath, String filterName, long timeOffset, long duration);

    private native static long nativeCreateFont(String aFilePath, byte[] data, long timeOffset, long duration);

    private native static long nativeCreateMusic(String aFilePath, long timeOffset, long start, long duration);

    private native void nativeDisableActions(long jarg1);

    private native void nativeDisableBackColor(long jarg1);

    private native void nativeDisableColorRange(long jarg1);

    private native void nativeDisableOutline(long jarg1);

    private native void nativeDisableShadow(long jarg1);

    private native void nativeDispose(long jarg1);

    private native void nativeEnableActions(long jarg1);

    private native void nativeEnableBackColor(long jarg1, int jcolor);

    private native void nativeEnableBackColor(long jarg1, int jcolor, float jBackLeft, float jBackTop, float jbackWidth, float jbackHeight);

    private native void nativeEnableBackColor(long jarg1, int jcolor, float jBackLeft, float jBackTop, float jbackWidth, float jbackHeight, int jbackVtxOffset);

    private native void nativeEnableBackColor(long jarg1, String jplistPath);

    private native void nativeEnableBackColor(long jarg1, String jplistPath, float jBackLeft, float jBackTop, float jbackWidth, float jbackHeight);

    private native void nativeEnableColorRange(long jarg1, int[] jcolors, float jtheta_delta, float jexposure);

    private native void nativeEnableOutline(long jarg1, int jcolor, int jradius, boolean joutline);

    private native void nativeEnableShadow(long jarg1, int jcolor, float joffsetX, float joffsetY, int jblur);

    private native String nativeGetConfigDirPath(long jarg1);

    private native MTVFXContent nativeGetContent(long jarg1, String jfullname);

    private native MTVFXContent[] nativeGetContents(long jarg1, int jtype);

    private native boolean nativeGetImageAtPosition(long mNativeContext, ByteBuffer myPixBuf, int
            LabelTrackwidth, int LabelTrackheight, int bytesPerPixel, long time);

    private native String nativeGetString(long jarg1);

    private native byte[] nativeGetStringbyByte(long jarg1);

    private native int nativeGetSupportImageNum(long jarg1);

    private native int nativeGetSupportTextNum(long jarg1);

    private native float nativeGetTextCenterX(long jarg1);

    private native float nativeGetTextCenterY(long jarg1);

    private native float nativeGetTextHeight(long jarg1);

    private native float nativeGetTextWidth(long jarg1);

    private native void nativeRemoveAllActions(long jarg1);

    private native void nativeRunAction(long jarg1, long jcustomTime, long jduration, int jtype);

    private native void nativeRunAction(long jarg1, String jfullname, int jtype);

    private native void nativeRunAction(long jarg1, String jfullname, int jtype, int jbeginTime, boolean jreverse);

    private native void nativeRunEffect(long jarg1, String jeffectFullName);

    private native void nativeRunEffect(long jarg1, String jeffectName, int jlength, boolean order);

    private native boolean nativeSaveToFile(long jarg1, String jfileName);

    private native void nativeSetAlignment(long jarg1, int jhorizontal, int jvertical);

    private native void nativeSetConfigDirPath(long jarg1, String jdirPath);

    private native void nativeSetCurrentText(long jarg1, String jcontext);

    private native void nativeSetFontColor(long jarg1, int jcolor);

    private native void nativeSetFontColor(long jarg1, int jcolor, boolean jenable);

    private native void nativeSetFontDir(long jarg1, String jdir);

    private native void nativeSetFontFamily(long jarg1, String jfilePath, String jfontName);

    private native void nativeSetFontPath(long jarg1, String jfilePath);

    private native void nativeSetFontSize(long jarg1, float jfontSize);

    private native void nativeSetHAlignment(long jarg1, int jAlignment);

    private native void nativeSetImageDelegate(long jarg1, String jname, int jtype);

    private native void nativeSetImageDir(long jarg1, String jdir);

    private native boolean nativeSetMusic(long jarg1, long jAudioTrackctx);

    private native void nativeSetOverflow(long jarg1, int jOverflowMethod);

    private native void nativeSetString(long jarg1, String jstring);

    private native void nativeSetString(long jarg1, byte[] jstring);

    private native void nativeSetStrokeColor(long jarg1, int jcolor, boolean jenable);

    private native void nativeSetTextDelegate(long jarg1, String jname, int jtype);

    private native void nativeSetTextDelegate(long jarg1, String jname, String jtext);

    private native void nativeSetTimeOffset(long jarg1, long joffsetTime);

    private native void nativeSetVAlignment(long jarg1, int jAlignment);

    private native boolean nativeUnbind(long jarg1);
}
