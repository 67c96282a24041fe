package kotlinx.serialization.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder

/**
 * Base of the collection serializers: how to walk a collection (c, d) and how to read one
 * element into a builder (f).
 */
@PublishedApi
internal abstract class a_2<Element, Collection, Builder> : KSerializer<Collection> {
    /** The elements of the collection, in encoding order. */
    abstract fun Collection.c(): Iterator<Element>

    /** The number of elements of the collection. */
    abstract fun Collection.d(): Int

    /** Reads the element at index from decoder into builder. */
    abstract fun f(decoder: CompositeDecoder, index: Int, builder: Builder)
}
