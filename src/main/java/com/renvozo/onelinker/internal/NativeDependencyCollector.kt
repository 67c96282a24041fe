/*
 * Reads the needed-library names from one library file and pushes those still to load onto the
 * stack shared with the dependency walk in NativeLibraryManager.loadWithDependencies. It only
 * reads dependencies, to skip paths the walk has already recorded. Names already loaded, paths
 * under /system/ and recorded paths are dropped. findLibraryPath throws UnsatisfiedLinkError for
 * an unresolvable name, which ends the walk.
 */
package com.renvozo.onelinker.internal

import elf.DependencyParser
import java.nio.channels.FileChannel

internal class NativeDependencyCollector(
    private val callerClass: Class<*>,
    private val dependencies: LinkedHashMap<String, String?>,
    private val stack: ArrayDeque<Pair<String, String?>>
): (FileChannel) -> Unit {
    override fun invoke(fileChannel: FileChannel) {
        DependencyParser(fileChannel).use {
            it.parseNeededDependencies().forEach fetch@ { dependency ->
                val realLibraryName = if (dependency.startsWith("lib") && dependency.endsWith(".so")) {
                    // "libfoo.so" has length 9, so the range 3..<6 gives "foo".
                    dependency.substring(3..<dependency.length - 3)
                } else {
                    dependency
                }

                if (NativeLibraryManager.loadedLibraries.libraries.containsKey(realLibraryName)) {
                    return@fetch
                }

                val dependencyPath =
                    NativeLibraryManager.pathResolver.findLibraryPath(callerClass, realLibraryName)
                if (dependencyPath.startsWith("/system/")) {
                    return@fetch
                }

                if (dependencies.containsKey(dependencyPath)) {
                    return@fetch
                }

                // Pushing to the front makes the walk depth-first, so this dependency is handled
                // before its parent is popped again.
                stack.addFirst(dependencyPath to realLibraryName)
            }
        }
    }
}
