// Stand-in for the AR kernel's native base class
// (com.renvozo.mtlab.arkernelinterface.ARKernelInterfaceNativeBasicClass, part of the AR kernel that
// no registry serves). It keeps the application context the kernel would read its assets from.
package com.renvozo.mtlab.arkernelinterface;

import android.content.Context;

public class ARKernelInterfaceNativeBasicClass {
    private static volatile Context context;

    public static void setContext(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }
}
