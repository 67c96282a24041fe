/*
 * Declares a read-only list type and a private view over a window of such a list, without copying.
 * The view checks its range once when created and shifts each index by its start.
 */
package collections.immutable

import collections.immutable.internal.checkElementIndex
import collections.immutable.internal.checkRangeIndexes

/**
 * A read-only [List] proxy interface that is statically known to not mutate its content.
 */
interface ImmutableList<out E> : List<E> {

    private class ImmutableSubList<E>(
        private val source: ImmutableList<E>,
        private val fromIndex: Int,
        toIndex: Int
    ) : AbstractList<E>(), ImmutableList<E> {
        init {
            checkRangeIndexes(fromIndex, toIndex, source.size)
        }

        /**
         * For example, fromIndex 2 and toIndex 5 give size 3.
         */
        override val size: Int = toIndex - fromIndex

        override fun get(index: Int): E {
            checkElementIndex(index, size)
            return source[fromIndex + index]
        }

        override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
            checkRangeIndexes(fromIndex, toIndex, size)
            // Offsets add onto the same source, so a view of a view is still one level deep.
            return ImmutableSubList(source, this.fromIndex + fromIndex, this.fromIndex + toIndex)
        }
    }
}
