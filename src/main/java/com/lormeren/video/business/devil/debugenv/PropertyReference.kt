package com.lormeren.video.business.devil.debugenv

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KProperty1

/**
 * The property that a preferences store delegate is read through: an extension property [name]
 * of [owner] with the JVM [signature], as the Kotlin compiler builds it for a delegated property.
 */
fun createProperty1(owner: Class<*>, name: String, signature: String, flags: Int): KProperty1<Any?, Any?> =
    Reflection.property1(PropertyReference1Impl(owner, name, signature, flags))
