/*
 * A library path with an optional name, which is null when only path checks apply.
 */
package com.renvozo.onelinker.internal

internal data class NativeInfo(
    val nativePath: String,
    val libName: String?
)
