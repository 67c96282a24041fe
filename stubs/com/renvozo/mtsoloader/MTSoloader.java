// Stand-in for the native-library loader of the maker's SDKs (com.renvozo.mtsoloader.MTSoloader),
// which no registry serves. The native engines are not shipped, so a library that the system
// cannot load is noted as missing instead of failing the caller; the engines' native methods then
// fail on their own when called.
package com.renvozo.mtsoloader;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MTSoloader {
    private static final Set<String> MISSING = Collections.synchronizedSet(new HashSet<String>());
    private static volatile Context context;

    private MTSoloader() {
    }

    public static void setContext(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static void loadLibrary(String name) {
        if (MISSING.contains(name)) {
            return;
        }
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            MISSING.add(name);
            Log.w("MTSoloader", "native library not available: " + name);
        }
    }
}
