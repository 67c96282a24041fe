/*
 * Contract through which rendering code gets its configuration, window manager and context from a
 * host, and sends log messages.
 */
package com.renvozo.mtmvcore.backend.android;

import android.content.Context;
import android.view.WindowManager;

import app.ApplicationBase;

public interface AndroidGraphicsHost {
    ApplicationBase getRenderConfig();
    WindowManager getWindowManager2();
    Context getContext();
    void log(String message);
}
