/*
 * Holds a native AR context handle and registers an AR track factory with the static
 * MTMVFoundationFactory. initConfiguration installs an MTITrackProtocol that maps a native track
 * handle's type code to the matching Java track class, then registers the model factory natively.
 * Finalization calls release, which unregisters that protocol and destroys the native instance.
 * The remaining native methods tune layer selection, touch, borders, margins, adsorption, fonts
 * and directories. The int constants are grouped by prefix into border keys, layer kinds, adsorb
 * kinds, touch and body flags, directories and vertex marks.
 */
package com.renvozo.mvar;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVFoundationFactory;
import com.renvozo.mtlab.arkernelinterface.ARKernelInterfaceNativeBasicClass;

@Keep
public class MTARConfiguration {
    private static String TAG = "mtmv_MTARConfiguration";
    /**
     * Stored as given by the constructor and returned unchanged by getNativeContext.
     */
    private long mNativeContext;
    /**
     * Makes repeated initConfiguration calls register the factory only once. release resets it to
     * false.
     */
    private boolean mInitialized = false;
    /**
     * Kept so that release unregisters the same protocol that was registered. It is null while
     * nothing is registered.
     */
    private MTMVFoundationFactory.MTITrackProtocol mARTrackProtocol;

    public static native String getVersionString();

    public static native String getFormulaMaterialVersionString();

    public static final int kARLayerBorderMinLine = 0;
    public static final int kARLayerBorderMaxLine = 1;
    public static final int kARLayerOutBorderMinLine = 2;
    public static final int kARLayerOutBorderMarginLeft = 3;
    public static final int kARLayerOutBorderMarginRight = 4;
    public static final int kARLayerOutBorderMarginTop = 5;
    public static final int kARLayerOutBorderMarginBottom = 6;


    public static final int kARLayerWidget = 1;
    public static final int kARLayerSticker = 2;
    public static final int kARLayerText = 3;

    public static final int kARLayerMoveAdsorbIn = 0;
    public static final int kARLayerMoveAdsorbOut = 1;
    public static final int kARLayerRotateAdsorbIn = 2;
    public static final int kARLayerRotateAdsorbOut = 3;



    public static final int kARTouchNone = 1;
    public static final int kARTouchActive = 2;
    public static final int kARHalfBody = 1;
    public static final int kARVideoBody = 2;
    public static final int kARSkin = 4;

    /**
     * Unlike the other constants these are not final, so they can be reassigned at run time.
     */
    public static int kDirectoryBuiltIn = 0;
    public static int kDirectoryFont = 1;
    public static int kDirectoryEffectCoreBundle = 2;
    public static int kDirectoryCache = 3;

    // 4个顶点标签
    public static final int kLayerVertexMarkNone = 0;    //无标签
    public static final int kLayerVertexMarkMirror = 1;  //镜像
    public static final int kLayerVertexMarkCopy = 2;    //复制
    public static final int kLayerVertexMarkRemove = 3;    //删除
    public static final int kLayerVertexMarkRotateAndScale = 4;    //旋转缩放

    static {
        MTARNativeLoader.load();
    }

    public MTARConfiguration(long context) {
        mNativeContext = context;
    }

    public long getNativeContext() {
        return mNativeContext;
    }

    /**
     * Unregisters the factory before destroying the native instance, then clears the flag so
     * initConfiguration can register again. The method is synchronized so that two concurrent
     * callers never both unregister the same protocol.
     */
    private synchronized void release() {
        if (mARTrackProtocol != null) {
            MTMVFoundationFactory.unregisterTrackFactory(mARTrackProtocol);
            mARTrackProtocol = null;
        }

        nativeDestroyInstance();
        mInitialized = false;
    }

    /**
     * Ties teardown to garbage collection. release runs before the superclass finalizer, so an
     * exception from release skips super.finalize().
     */
    @Override
    public void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * Builds the protocol, registers it, then calls registMVARModelFactory, and only after that
     * marks the instance initialized. Any call while already initialized does nothing.
     */
    public void initConfiguration() {
        if (!mInitialized) {
            mARTrackProtocol = new MTMVFoundationFactory.MTITrackProtocol() {
                @Override
                public MTITrack createTrack(long ptr) {
                    if (ptr != 0L) {
                        int type = MTITrack.getTrackType(ptr);
                        if (type == 20001) {
                            MTITrack.retainTrack(ptr);
                            return new MTARFilterTrack(ptr);
                        } else if (type == 20002) {
                            MTITrack.retainTrack(ptr);
                            return new MTARFrameTrack(ptr);
                        } else if (type == 20003) {
                            MTITrack.retainTrack(ptr);
                            return new MTARLabelTrack(ptr);
                        } else if (type == 20004) {
                            MTITrack.retainTrack(ptr);
                            return new MTARMixFilterTrack(ptr);
                        } else if (type == 20005) {
                            MTITrack.retainTrack(ptr);
                            return new MTARBeautyTrack(ptr);
                        } else if (type == 20007) {
                            MTITrack.retainTrack(ptr);
                            return new MTARBorderTrack(ptr);
                        } else if (type == 20008) {
                            MTITrack.retainTrack(ptr);
                            return new MTARAttribsTrack(ptr);
                        }
                    }
                    return null;
                }

                @Override
                public MTITrack createWeakTrack(long ptr) {
                    if (ptr != 0L) {
                        int type = MTITrack.getTrackType(ptr);
                        if (type == 20001) {
                            return new MTARFilterTrack(ptr, true);
                        } else if (type == 20002) {
                            return new MTARFrameTrack(ptr, true);
                        } else if (type == 20003) {
                            return new MTARLabelTrack(ptr, true);
                        } else if (type == 20004) {
                            return new MTARMixFilterTrack(ptr, true);
                        } else if (type == 20005) {
                            return new MTARBeautyTrack(ptr, true);
                        } else if (type == 20007) {
                            return new MTARBorderTrack(ptr, true);
                        } else if (type == 20008) {
                            return new MTARAttribsTrack(ptr, true);
                        }
                    }
                    return null;
                }
            };
            MTMVFoundationFactory.registerTrackFactory(mARTrackProtocol);
            registMVARModelFactory();
            mInitialized = true;
        }
    }

    /**
     * Any length other than 4 only logs an error and sends nothing to native code. A null array
     * throws NullPointerException.
     */
    public void registerVertexEventMark(int[] vertexMark) {
        if (vertexMark.length != 4) {
            Log.e(TAG, "registerVertexEventMark error: markArray length must 4");
        } else {
            nativeRegisterVertexEventMark(vertexMark);
        }
    }

    public native void registerFont(String familyName, String path);

    public native void registerBoldFontFamily(String boldFamilyName, String normalFamilyName);

    public native void unregisterFont(String familyName);

    public native String getFontFamily(String familyName);

    public native void setEnablePickup(int objTrackType, boolean enpick);

    public native boolean getEnablePickup(int objTrackType);

    private native void nativeRegisterVertexEventMark(int[] markArray);

    public native void setEnableDeselect(boolean enDeselect);

    public native boolean getEnableDeselect();

    public native boolean disableSelectedLayer();

    private native boolean setEnableSelectedLayer(long track);

    /**
     * Converts the track to its handle with MTITrack.getCPtr before calling the private native
     * overload. getEnableSelectedLayer does the same.
     */
    public boolean setEnableSelectedLayer(MTARITrack track) {
        return setEnableSelectedLayer(MTITrack.getCPtr(track));
    }

    private native boolean getEnableSelectedLayer(long track);

    public boolean getEnableSelectedLayer(MTARITrack track) {
        return getEnableSelectedLayer(MTITrack.getCPtr(track));
    }

    public native void setARLayerDoubleTouchRotateValue(int angle);

    public native void setEnableARLayerDoubleTouchTranslate(boolean enable);

    public native void setClickEventDistanceValue(int minDistance);

    public native void setClickEventTimeValue(long microsecone);

    public native void setARLayerBorderValue(int key, int value);

    public native void setARLayerMarginMinValue(int margin);

    public native void setEnableARLayerLimitArea(boolean enable);

    public native void setEnableARLayerMarginLimitOnlyMove(boolean limit);

    public native void setARLayerMoveAdsorb(boolean enable, int radius, int value);

    public native void setEnableARLayerMoveAdsorb(boolean enable);

    public native void setARLayerRotateAdsorb(boolean enable, int margin, int value);

    public native void setEnableARLayerRotateAdsorb(boolean enable);

    public native void setARLayerAdsorbValue(int key, int value);

    /**
     * Each ARLayerAdsorbDatumLine element carries its public type and value fields into native
     * code.
     */
    public native void setARLayerAdsorbDatumLines(ARLayerAdsorbDatumLine[] adsorbDatumLines);

    public native void setARLayerAdsorbDatumAngles(int[] angles);

    public native void setBuiltinDirectory(int directoryId, String path);

    public native void setBuiltinDirectory(String externalDirectory);

    public native void resetVertexMarkRadius(int radius);

    public native void setTouchEventFlags(int flags);

    public native int getTouchEventFlags();

    public native void invalidate();

    public native void dispatch(); // 分发事件

    public native void setSegmentSwitch(int value);

    public native int getSegmentSwitch();

    public native void setAssetManager(AssetManager am);

    public native void setWeakEventListener(OnWeakAREventListener am);

    /**
     * Uses nothing from this instance and forwards to the static
     * ARKernelInterfaceNativeBasicClass.setContext, so the setting is not per configuration.
     */
    public void setContext(Context context) {
        ARKernelInterfaceNativeBasicClass.setContext(context);
    }

    public native void setARLogLevel(int level);


    /**
     * Static and takes no arguments, so it receives no handle from the object that calls it.
     */
    private static native void nativeDestroyInstance();

    private native void registMVARModelFactory();


    /**
     * Mutable pair of public ints. The no-argument constructor sets both to 0.
     */
    @Keep
    public static class ARLayerAdsorbDatumLine {
        public int type;
        public int value;

        public ARLayerAdsorbDatumLine(int type, int value) {
            this.type = type;
            this.value = value;
        }

        public ARLayerAdsorbDatumLine() {
            this.type = 0;
            this.value = 0;
        }
    }

}
