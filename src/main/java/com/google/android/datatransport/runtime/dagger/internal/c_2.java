package com.google.android.datatransport.runtime.dagger.internal;

/**
 * The app's own one-value holder, left by R8 under this package name: the transport factory keeps
 * its context in it, and the AR editor its AR configuration (cleared with {@code a = null} when
 * the AR editor is destroyed).
 */
public final class c_2 {
    public Object a;

    public c_2(Object a) {
        this.a = a;
    }
}
