package com.renvozo.mtlab.arkernelinterface.core;

import android.content.Context;

/**
 * Stand-in for the maker's AR kernel global interface (JNI; no registry serves it and no native
 * library ships here). It keeps the application context the kernel would be given.
 */
public final class ARKernelGlobalInterfaceJNI {
    private static Context context;

    private ARKernelGlobalInterfaceJNI() {
    }

    public static synchronized void setContext(Context context) {
        ARKernelGlobalInterfaceJNI.context = context.getApplicationContext();
    }
}
