/*
 * Adapts an activity to AndroidGraphicsHost: the context and window manager come from a weakly
 * held activity, and the render configuration and renderer are public fields assigned from
 * outside.
 */
package com.renvozo.mtmvcore.backend.android;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import app.ApplicationBase;

import com.renvozo.debug.Logger;
import com.renvozo.flymedia.glx.utils.Array;
import com.renvozo.flymedia.glx.utils.GlxNativesLoader;

import java.lang.ref.WeakReference;

public final class ActivityAndroidGraphics<T extends Activity & LifecycleAware>
        implements AndroidGraphicsHost, LifecycleCallbacks {

    public AndroidRenderer renderer;
    public ApplicationBase renderConfig;
    public WeakReference<T> activityRef;
    public final int logLevel;

    static {
        // Runs once when the class is first loaded, before any instance is built.
        GlxNativesLoader.load();
    }

    public ActivityAndroidGraphics() {
        new Array<>();
        new Array<>();
        new Array<>();
        logLevel = 2;
    }

    @Override
    public ApplicationBase getRenderConfig() {
        return renderConfig;
    }

    @Override
    public WindowManager getWindowManager2() {
        // Requires activityRef to be assigned and its activity still reachable.
        return activityRef.get().getWindowManager();
    }

    @Override
    public Context getContext() {
        return activityRef.get();
    }


    @Override
    public void log(String string) {
        // The constructor fixes logLevel at 2, so every message reaches Logger.c under the
        // AndroidGraphics tag.
        if (this.logLevel >= 2) {
            Logger.c("AndroidGraphics", string, null);
        }
    }

}
