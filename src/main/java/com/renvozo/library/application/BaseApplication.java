package com.renvozo.library.application;

import android.app.Application;

/**
 * Holds the process's Application for library code that has no Context of its own. The app sets it
 * as soon as its Application object exists.
 */
public final class BaseApplication {
    private static volatile Application application;

    private BaseApplication() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
