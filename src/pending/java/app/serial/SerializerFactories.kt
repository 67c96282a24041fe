package app.serial

import kotlin.jvm.internal.StringCompanionObject
import kotlinx.serialization.d_2
import kotlinx.serialization.internal.P_2
import kotlinx.serialization.internal.Q_2
import kotlinx.serialization.internal.X_2
import kotlinx.serialization.internal.f_2
import kotlinx.serialization.internal.g0_2
import kotlinx.serialization.internal.StringSerializer

/**
 * When descriptor.b() holds, the same instance is returned by cast. Otherwise it is wrapped in
 * g0_2.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Any> d_2<T>.makeNullable(): d_2<T?> = if (descriptor.b()) this as d_2<T?>
else g0_2(
    this
)

internal fun <K, V> createMapSerializer(
    keySerializer: d_2<K>,
    valueSerializer: d_2<V>
): X_2<K, V> = X_2(
    keySerializer,
    valueSerializer
)

internal fun <T> createListSerializer(elementSerializer: d_2<T>): f_2<T> = f_2(elementSerializer)

/**
 * Referencing the object only forces its class to initialize.
 */
internal fun StringCompanionObject.initStringSerializer() {
    // 仅触发 StringSerializer 的加载
    StringSerializer
}

/**
 * The given serializer is wrapped in Q_2 before it is named.
 */
internal fun <T> createNamedPrimitiveSerializer(
    name: String,
    primitiveSerializer: d_2<T>
): P_2 = P_2(
    name,
    Q_2(primitiveSerializer)
)
