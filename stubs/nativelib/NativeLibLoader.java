// Stand-in for the native-library loader the request signer uses (nativelib.NativeLibLoader), which no
// registry serves: it loads a library for an app context through the SDKs' loader stand-in, which notes a
// library the system cannot load instead of failing the caller.
package nativelib;

import android.content.Context;

import com.renvozo.mtsoloader.MTSoloader;

public final class NativeLibLoader {
    private NativeLibLoader() {
    }

    public static void load(Context context, String name) {
        MTSoloader.setContext(context);
        MTSoloader.loadLibrary(name);
    }
}
