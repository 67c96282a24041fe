/*
 * Keeps a lazily created singleton that holds a Context and a test flag, and loads the c++_shared
 * and mttypes native libraries once. newInstance creates the instance and mSyncLock together under
 * the class lock. init and getContext synchronize on mSyncLock, so they depend on that instance
 * having been created through getInstance first. getContext falls back to looking up the
 * application through BaseApplication by reflection. It logs an error through NDebug only once
 * loadLibrary has succeeded.
 */
package com.renvozo.core;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Keep;

import com.renvozo.core.types.NDebug;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.mtsoloader.MTSoloader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Keep
public class MteApplication {
    private static MteApplication application = null;
    /**
     * Set only after mttypes loads, so a failed load leaves it false and a later call tries again.
     */
    private static boolean mHasLoadedLibrary = false;
    /**
     * Created together with the singleton in newInstance, so it is null until getInstance has run
     * at least once.
     */
    private static Object mSyncLock = null;
    /**
     * True only after loadLibrary succeeded; it gates the missing-context error in getContext.
     */
    private static boolean needPrintfError = false;
    private Context context = null;
    private boolean isForTest = false;

    /**
     * Repeat calls after a successful load do nothing. A c++_shared failure is printed and
     * ignored, but an mttypes failure propagates before either flag is set.
     */
    public static synchronized void loadLibrary() {
        synchronized (MteApplication.class) {
            if (!mHasLoadedLibrary) {
                try {
                    MTSoloader.loadLibrary("c++_shared");
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                MTSoloader.loadLibrary("mttypes");
                needPrintfError = true;
                mHasLoadedLibrary = true;
            }
        }
    }

    private static synchronized MteApplication newInstance() {
        MteApplication mteApplication;
        synchronized (MteApplication.class) {
            if (application == null) {
                application = new MteApplication();
                mSyncLock = new Object();
            }
            mteApplication = application;
        }
        return mteApplication;
    }

    /**
     * The null check here is unsynchronized, but newInstance checks again under the class lock, so
     * concurrent first calls share one instance. Returns null only if creating the instance
     * throws.
     */
    public static MteApplication getInstance() {
        try {
            if (application == null) {
                newInstance();
            }
            return application;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Writes to the singleton's field rather than to this object's, under mSyncLock.
     */
    public void init(Context context) {
        synchronized (mSyncLock) {
            application.context = context;
        }
    }

    public Context getContext() {
        if (this.context == null) {
            try {
                // Make sure BaseApplication is initialized before asking it for the application
                Class.forName(BaseApplication.class.getName());
                Method getApplicationMethod = BaseApplication.class.getMethod("getApplication", new Class[0]);
                if (getApplicationMethod != null) {
                    Application application = (Application) getApplicationMethod.invoke(null, new Object[0]);
                    if (application != null) {
                        synchronized (mSyncLock) {
                            this.context = application.getBaseContext();
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reports a still-missing context only when needPrintfError is set, that is only after
            // loadLibrary succeeded.
            if (this.context == null && needPrintfError) {
                NDebug.e("ERROR: please setContext for MteApplication.");
            }
        }
        return this.context;
    }

    public void setIsForTest(boolean isForTest) {
        this.isForTest = isForTest;
    }

    public boolean getIsForTest() {
        return this.isForTest;
    }
}
