/*
 * Serializes a collection by opening it with d() as its size, writing that many elements from c()
 * with the serializer a, and closing it; decoding goes through f, which reads one element at its
 * index and hands it to the abstract i to store into the builder.
 */
package kotlinx.serialization.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal abstract class y_2<Element, Collection, Builder>(
    primitiveSerializer: KSerializer<Element>
) : a_2<Element, Collection, Builder>() {

    public val a: KSerializer<Element> = primitiveSerializer

    override fun f(decoder: CompositeDecoder, index: Int, builder: Builder) {
        i(
            index,
            builder,
            decoder.decodeSerializableElement(descriptor, index, a)
        )
    }

    override fun serialize(encoder: Encoder, value: Collection) {
        val size = value.d()
        val composite = encoder.beginCollection(descriptor, size)
        val iterator = value.c()
        // next is called exactly d() times, so c() must yield at least that many elements.
        for (index in 0 until size) {
            composite.encodeSerializableElement(descriptor, index, a, iterator.next())
        }
        composite.endStructure(descriptor)
    }

    abstract fun i(index: Int, builder: Builder, element: Element)
}
