/*
 * Edits to this list type return a list with the change applied, while builder hands out a
 * MutableList for batched edits.
 */
package collections.immutable

/**
 * An [ImmutableList] whose modification operations return a new list.
 */
interface ImmutableListBuilder<E> : ImmutableList<E> {
    fun add(index: Int, element: E): ImmutableListBuilder<E>

    fun add(element: E): ImmutableListBuilder<E>

    fun addAll(elements: Collection<E>): ImmutableListBuilder<E>

    fun builder(): MutableList<E>

    fun removeAt(index: Int): ImmutableListBuilder<E>

    fun remove(element: E): ImmutableListBuilder<E>

    fun removeAll(elements: Collection<E>): ImmutableListBuilder<E>

    fun set(index: Int, element: E): ImmutableListBuilder<E>

    /**
     * Takes a predicate rather than a collection, but still returns a list.
     */
    fun removeAll(predicate: (E) -> Boolean): ImmutableListBuilder<E>
}
