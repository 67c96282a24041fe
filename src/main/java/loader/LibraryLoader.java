package loader;

import android.content.Context;

import java.io.File;

/**
 * Loads a native library by name: through the system loader first, and when that fails from the
 * app's own native library folder.
 */
public final class LibraryLoader {
    private LibraryLoader() {
    }

    public static void load(Context context, String libName) {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            String dir = context.getApplicationInfo().nativeLibraryDir;
            File file = dir == null ? null : new File(dir, System.mapLibraryName(libName));
            if (file == null || !file.isFile()) {
                throw e;
            }
            System.load(file.getAbsolutePath());
        }
    }
}
