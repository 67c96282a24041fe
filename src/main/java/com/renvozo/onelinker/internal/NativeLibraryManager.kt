/*
 * Loads the "mttmo" library. When a direct load fails, it first loads the library's non-system
 * dependencies, each after the ones it needs. loadedLibraries is shared with
 * NativeDependencyCollector and is checked by name and by path. Writes happen under one of
 * lockRegistry's locks, chosen by path, so one path is not loaded twice at the same time.
 */
package com.renvozo.onelinker.internal

import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import kotlin.concurrent.withLock

internal object NativeLibraryManager {
    val pathResolver = NativeLibraryLoader()
    val loadedLibraries = GidStateHolder()
    val lockRegistry = DbHelperFactory()

    fun loadNativeLibrary(nativeInfo: NativeInfo, callerClass: Class<*>) {
        val libraryPath = nativeInfo.nativePath
        val libraryName = nativeInfo.libName
        // These checks run first without the lock, for speed.
        if (libraryName != null && loadedLibraries.libraries.containsKey(libraryName)) return
        if (loadedLibraries.isLoaded(libraryPath)) return

        // One of 256 locks, chosen by the path's hash
        lockRegistry
            .locks[libraryPath.hashCode() and 0xff]
            .withLock {
                // Checked again under the lock, since another thread may have loaded the library
                // while this one waited.
                if (libraryName != null && loadedLibraries.libraries.containsKey(libraryName)) return
                if (loadedLibraries.isLoaded(libraryPath)) return
                if (libraryPath.contains("!/")) {
                    val tuple = ErrorResult.splitZipPath(libraryPath)
                    val targetFile = tuple.first
                    val opaqueFile = tuple.second
                    // Os.open on the archive part tests whether it can be opened; an
                    // ErrnoException counts as absent.
                    val hasNative = try {
                        val fd = Os.open(targetFile, OsConstants.O_RDONLY, 0)
                        Os.close(fd)
                        true
                    } catch (throwable: ErrnoException) {
                        false
                    }

                    if (!hasNative) {
                        // If the archive cannot be opened, another archive path is looked up. Both
                        // the original and the new path are recorded, so either is later seen as
                        // loaded.
                        val jarPaths = ApkPathResolver.findApkPath(targetFile)
                        if (jarPaths != null) {
                            val virtualPath = "$jarPaths!/$opaqueFile"
                            pathResolver.loadLibrary(callerClass, virtualPath)
                            loadedLibraries.record(libraryPath, libraryName)
                            loadedLibraries.record(virtualPath, libraryName)
                            return
                        }
                    }
                }

                // Reached for plain paths, for archives that open, and when no other archive path
                // is found.
                pathResolver.loadLibrary(callerClass, libraryPath)
                loadedLibraries.record(libraryPath, libraryName)
            }
    }

    fun loadWithDependencies(callerClass: Class<*>) {
        if (loadedLibraries.libraries.containsKey("mttmo")) return
        val nativePath = pathResolver.findLibraryPath(callerClass, "mttmo")
        if (loadedLibraries.isLoaded(nativePath)) return
        try {
            // The system loader is tried first; on success the library is recorded under the
            // resolved path.
            System.loadLibrary("mttmo")
            loadedLibraries.record(nativePath, "mttmo")
        } catch (runtimeException: UnsatisfiedLinkError) {
            val nativeInfo = NativeInfo(nativePath, "mttmo")
            try {
                loadNativeLibrary(nativeInfo, callerClass)
            } catch (unsatisfiedLinkError: UnsatisfiedLinkError) {
                // When the second attempt also fails, the dependency tree is walked from the
                // library's own path.
                val snapshots = LibraryFileHandler().use { libFileHandler ->
                    val nativePath = nativeInfo.nativePath
                    val libName = nativeInfo.libName
                    val dependencies = LinkedHashMap<String, String?>()
                    val stack = ArrayDeque<Pair<String, String?>>().apply {
                        addFirst(nativePath to libName)
                    }
                    val visited = HashSet<String>()
                    while (stack.isNotEmpty()) {
                        val (path, name) = stack.removeFirst()
                        // A path already recorded through another parent is skipped.
                        if (dependencies.containsKey(path)) continue
                        // A path is recorded when it comes off the stack the second time, after
                        // everything it needs has been recorded.
                        if (!visited.add(path)) {
                            // A path seen again before its dependencies finish is recorded at
                            // once, so a cycle such as A needs B and B needs A still ends.
                            dependencies[path] = name
                            continue
                        }
                        // The path is pushed back before it is opened, so the dependencies the
                        // collector pushes sit above it and are recorded first.
                        stack.addFirst(path to name)
                        libFileHandler.open(path, NativeDependencyCollector(callerClass, dependencies, stack))
                    }

                    // The root is removed and the rest kept in order. For example, mttmo needs A
                    // and C and A needs C, so the record is C, A, mttmo and loading runs C, A, then
                    // mttmo.
                    dependencies.apply { remove(nativePath) }
                        .entries
                        .map { NativeInfo(it.key, it.value) }
                }
                // Each dependency is loaded after the ones it needs, the library itself last
                snapshots.forEach { loadNativeLibrary(it, callerClass) }
                // The library itself is loaded last; if this still fails, the error reaches the
                // caller.
                loadNativeLibrary(nativeInfo, callerClass)
            }
        }
    }
}
