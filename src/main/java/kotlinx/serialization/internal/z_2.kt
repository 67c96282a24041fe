/*
 * Fills in the iterator and size hooks from the Collection's own iterator and size, and makes both
 * final.
 */
package kotlinx.serialization.internal

import kotlinx.serialization.KSerializer

/**
 * Base class for all collection serializers
 */
@PublishedApi
internal abstract class z_2<E, C : Collection<E>, B>(
    element: KSerializer<E>
) : y_2<E, C, B>(element) {

    final override fun C.c(): Iterator<E> = iterator()

    final override fun C.d(): Int = size
}
