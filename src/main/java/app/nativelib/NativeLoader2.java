/*
 * Loads one native library whose name is decoded from the stored code table at call time, going
 * through LibraryLoader when a context is available and through System.loadLibrary otherwise.
 */
package app.nativelib;

import android.content.Context;

import com.renvozo.secret.SigEntity;

import loader.LibraryLoader;

public final class NativeLoader2 {
  public static final int[] libNameCodes = {
    109, 122, 103, 114, 101, 118, 117, 117
  };

  public static void loadNativeLibrary() {
    Context context = SigEntity.getContext();
    String libName = LibraryNameDecoder.decode(libNameCodes);
    if (context == null) {
      System.loadLibrary(libName);
    } else {
      LibraryLoader.load(context, libName);
    }
  }
}
