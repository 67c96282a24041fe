/*
 * Finds a library's path through the caller's class loader and loads it. Loading tries a private
 * Runtime method that takes the caller class, then one that takes its class loader, then
 * System.load. Any failure in the first two moves on to the next attempt. Errors from System.load
 * reach the caller, for example the UnsatisfiedLinkError that loadWithDependencies catches.
 */
package com.renvozo.onelinker.internal

import dalvik.system.BaseDexClassLoader
import dalvik.system.PathClassLoader

internal class NativeLibraryLoader {

    fun findLibraryPath(callerClass: Class<*>?, libraryName: String): String {
        // With no caller class, this class's own loader is used.
        val callerClassLoader = callerClass?.classLoader ?: javaClass.classLoader
        val dexClassLoader = (callerClassLoader as? BaseDexClassLoader)
        var libPath = dexClassLoader?.findLibrary(libraryName)

        // On Android, "foo" maps to "libfoo.so".
        if (libPath == null && dexClassLoader is PathClassLoader) {
            libPath = System.mapLibraryName(libraryName)
        }

        // A loader that is not a BaseDexClassLoader never finds a path, so it always ends here
        // with the error.
        return libPath
            ?: throw UnsatisfiedLinkError("$callerClassLoader couldn't find \"${System.mapLibraryName(libraryName)}\"")
    }

    fun loadLibrary(callerClass: Class<*>?, libraryPath: String) {
        try {
            val caller = callerClass ?: javaClass
            // Invoked by reflection, so a missing method fails like any other error and falls
            // through to the next attempt.
            Runtime::class.java.getDeclaredMethod("load0", Class::class.java, String::class.java).apply { isAccessible = true }
                .invoke(Runtime.getRuntime(), caller, libraryPath)
        } catch (ignore: Throwable) {
            try {
                val caller = callerClass?.classLoader ?: javaClass.classLoader
                Runtime::class.java.getDeclaredMethod("load", String::class.java, ClassLoader::class.java).apply { isAccessible = true }
                    .invoke(Runtime.getRuntime(), libraryPath, caller)
            } catch (ignore: Throwable) {
                System.load(libraryPath)
            }
        }
    }
}
