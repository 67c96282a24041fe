/*
 * Wraps six private native decryption routines in public static methods. Each wrapper validates
 * its input, calls its native method, and on an UnsatisfiedLinkError logs the error, calls
 * MteApplication.loadLibrary() and calls the same native method once more. The static initializer
 * calls MteApplication.loadLibrary() when the class is initialized, before any wrapper can run.
 * Input is a file name, an asset name with an AssetManager, or a byte array. The result is a
 * String or a byte array, and rejected input yields null.
 */
package com.renvozo.core.util;

import android.content.res.AssetManager;

import androidx.annotation.Keep;

import com.renvozo.core.MteApplication;
import com.renvozo.core.types.NDebug;

/**
 * 解密方法
 * <p>
 * 每个public方法对应一个native方法，native方法加载失败时会重新加载库后再调用一次。
 * </p>
 */
@Keep
public class CryptUtil {

    static {
        // Runs once at class initialization, so it comes before the first call to any native
        // method below through the public wrappers.
        MteApplication.loadLibrary();
    }

    /**
     * 对传入的文件解密
     *
     * @param fileName 文件名
     * @return 解密后的字符串数据
     */
    public static String deCryptFile2String(String fileName, boolean isWrite) {
        // A null fileName returns null with no log line and no native call; isWrite is passed
        // through unchanged.
        if (fileName != null) {
            try {
                return nativeDeCryptFile2String(fileName, isWrite);
            } catch (UnsatisfiedLinkError e) {
                NDebug.e("nativeDeCryptFile2String catch fail, try again! ");
                MteApplication.loadLibrary();
                // This retry sits outside the try, so a second UnsatisfiedLinkError propagates to
                // the caller instead of producing null.
                return nativeDeCryptFile2String(fileName, isWrite);
            }
        }
        return null;
    }

    /**
     * 对assets中的文件解密
     *
     * @param fileName     文件名
     * @param assetManager 资源管理器
     * @return 解密后的字符串数据
     */
    public static String deCryptFile2StringFromAssets(String fileName, boolean isWrite, AssetManager assetManager) {
        // Both the name and the AssetManager must be non-null; otherwise the else branch logs both
        // values and returns null.
        if (fileName != null && assetManager != null) {
            try {
                return nativeDeCryptFile2StringFromAssets(fileName, isWrite, assetManager);
            } catch (UnsatisfiedLinkError e) {
                NDebug.e("nativeDeCryptFile2StringFromAssets catch fail, try again! ");
                MteApplication.loadLibrary();
                return nativeDeCryptFile2StringFromAssets(fileName, isWrite, assetManager);
            }
        } else {
            NDebug.e("lier", "ERROR:file = " + fileName + "; assetManager = " + assetManager);
            return null;
        }
    }

    /**
     * 对传入的文件解密
     *
     * @param fileName 文件名
     * @return 解密后的数据
     */
    public static byte[] deCryptFile2Bytes(String fileName, boolean isWrite) {
        if (fileName != null) {
            try {
                return nativeDeCryptFile2Bytes(fileName, isWrite);
            } catch (UnsatisfiedLinkError e) {
                NDebug.e("nativeDeCryptFile2Bytes catch fail, try again! ");
                MteApplication.loadLibrary();
                return nativeDeCryptFile2Bytes(fileName, isWrite);
            }
        }
        return null;
    }

    /**
     * 对assets中的文件解密
     *
     * @param fileName     文件名
     * @param assetManager 资源管理器
     * @return 解密后的数据
     */
    public static byte[] deCryptFile2BytesAssets(String fileName, boolean isWrite, AssetManager assetManager) {
        // Same rule as deCryptFile2StringFromAssets: bad input is logged under the tag "lier" and
        // answered with null rather than an exception.
        if (fileName != null && assetManager != null) {
            try {
                return nativeDeCryptFile2BytesFromAssets(fileName, isWrite, assetManager);
            } catch (UnsatisfiedLinkError e) {
                NDebug.e("nativeDeCryptFile2BytesFromAssets catch fail, try again! ");
                MteApplication.loadLibrary();
                return nativeDeCryptFile2BytesFromAssets(fileName, isWrite, assetManager);
            }
        } else {
            NDebug.e("lier", "ERROR:file = " + fileName + "; assetManager = " + assetManager);
            return null;
        }
    }

    /**
     * 对传入的字节数据解密
     *
     * @param bytes byte数据
     * @return 解密后的数据
     */
    public static byte[] deCryptBytes2Bytes(byte[] bytes, boolean isWrite) {
        // An empty array is rejected like null, so a zero-length input returns null and never
        // reaches native code.
        if (bytes != null && bytes.length > 0) {
            try {
                return nativeDeCryptBytes2Bytes(bytes, isWrite);
            } catch (UnsatisfiedLinkError e) {
                NDebug.e("nativeDeCryptBytes2Bytes catch fail, try again! ");
                MteApplication.loadLibrary();
                return nativeDeCryptBytes2Bytes(bytes, isWrite);
            }
        }
        return null;
    }

    /**
     * 对传入的字节数据解密
     *
     * @param bytes byte数据
     * @return 解密后的字符串数据
     */
    public static String deCryptBytes2String(byte[] bytes, boolean isWrite) {
        if (bytes != null && bytes.length > 0) {
            try {
                return nativeDeCryptBytes2String(bytes, isWrite);
            } catch (UnsatisfiedLinkError e) {
                NDebug.e("nativeDeCryptBytes2String catch fail, try again! ");
                MteApplication.loadLibrary();
                return nativeDeCryptBytes2String(bytes, isWrite);
            }
        }
        return null;
    }

    /**
     * Each native method below is reached only through its public wrapper, after that wrapper's
     * null checks (and, for byte arrays, its empty check) pass.
     */
    private static native String nativeDeCryptFile2String(String fileName, boolean isWrite);

    private static native String nativeDeCryptFile2StringFromAssets(String fileName, boolean isWrite, AssetManager assetManager);

    private static native byte[] nativeDeCryptFile2Bytes(String fileName, boolean isWrite);

    private static native byte[] nativeDeCryptFile2BytesFromAssets(String fileName, boolean isWrite, AssetManager assetManager);

    private static native byte[] nativeDeCryptBytes2Bytes(byte[] bytes, boolean isWrite);

    private static native String nativeDeCryptBytes2String(byte[] bytes, boolean isWrite);
}
