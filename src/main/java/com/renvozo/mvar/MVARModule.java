/*
 * Loads the mvarextension native library when the class initialises, then wraps a native AR module
 * created from an MTMVCoreApplication. Construction also creates and initialises an AR
 * configuration bound to that module.
 */
package com.renvozo.mvar;

import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.mtmvcore.application.MTMVCoreApplication;

@Keep
public class MVARModule {

    static {
        try {
            // A load failure is logged and swallowed, so the class still initialises and the error
            // surfaces later as UnsatisfiedLinkError at the first native call.
            System.loadLibrary("mvarextension");
        }
        catch (Throwable e)
        {
            Log.e("MVARModule", "load libmvarextension.so failed");
            e.printStackTrace();
        }
    }

    private long mNativeContext = 0;
    private long mARConfigurationContext = 0;
    private MTARConfiguration mARConfiguration = null;

    public MVARModule(MTMVCoreApplication app)
    {
        mNativeContext =  createMVARModule(app.getNativeApplication());
        // The module context must exist first because createARConfiguration takes it;
        // initConfiguration then runs on the wrapper built from that result.
        mARConfigurationContext = createARConfiguration(mNativeContext);
        mARConfiguration = new MTARConfiguration(mARConfigurationContext);
        mARConfiguration.initConfiguration();
    }

    public void dispose()
    {
        nativeDestroy(mNativeContext);
        // Zeroed after destroy, so getNativeContext returns 0 once dispose has run.
        mNativeContext = 0;
    }

    public MTARConfiguration getConfiguration()
    {
        return mARConfiguration;
    }

    public long getNativeContext()
    {
        return mNativeContext;
    }

    private static native long createMVARModule(long pMVCoreApplication);
    private static native long createARConfiguration(long pMVARModule);

    private native void nativeDestroy(long pMVARModule);
}
