/*
 * Thin wrappers over internal kotlinx.serialization classes, reached by suppressing visibility
 * checks and opting into internal API. They build nullable, map and list serializers and a named
 * inline-primitive descriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.serial

import kotlin.jvm.internal.StringCompanionObject
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.InlinePrimitiveDescriptor
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.NullableSerializer
import kotlinx.serialization.internal.StringSerializer

/**
 * A serializer whose descriptor already accepts null is returned as is, only cast, so it is never
 * wrapped twice.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Any> KSerializer<T>.makeNullable(): KSerializer<T?> = if (descriptor.isNullable) this as KSerializer<T?>
else NullableSerializer(
    this
)

/**
 * Decoding builds a LinkedHashMap, so entries keep the order in which they were read.
 */
internal fun <K, V> createMapSerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
): LinkedHashMapSerializer<K, V> = LinkedHashMapSerializer(
    keySerializer,
    valueSerializer
)

internal fun <T> createListSerializer(elementSerializer: KSerializer<T>): ArrayListSerializer<T> = ArrayListSerializer(elementSerializer)

internal fun StringCompanionObject.initStringSerializer() {
    // 仅触发 StringSerializer 的加载
    StringSerializer
}

/**
 * Returns only a descriptor, not a serializer, with the given name over the primitive's encoding.
 */
internal fun <T> createNamedPrimitiveSerializer(
    name: String,
    primitiveSerializer: KSerializer<T>
): SerialDescriptor = InlinePrimitiveDescriptor(
    name,
    primitiveSerializer
)
