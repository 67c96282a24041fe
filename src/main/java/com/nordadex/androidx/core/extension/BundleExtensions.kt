@file:JvmName("BundleExtensions")

package com.nordadex.androidx.core.extension

import android.os.Bundle

// Kotlin receivers for the typed reads of BundleExtensionsKt.

fun Bundle.getBooleanOrNull(key: String): Boolean? = BundleExtensionsKt.getBooleanOrNull(this, key)

fun Bundle.getFloatOrNull(key: String): Float? = BundleExtensionsKt.getFloatOrNull(this, key)

fun Bundle.getStringOrNull(key: String): String? = BundleExtensionsKt.getStringOrNull(this, key)

fun Bundle.getRequiredBoolean(key: String): Boolean = BundleExtensionsKt.getRequiredBoolean(this, key)

fun Bundle.getRequiredInt(key: String): Int = BundleExtensionsKt.getRequiredInt(this, key)

fun Bundle.getRequiredString(key: String): String = BundleExtensionsKt.getRequiredString(this, key)
