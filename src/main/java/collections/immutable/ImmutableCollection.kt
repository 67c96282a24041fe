package collections.immutable

/**
 * A read-only [Collection] proxy interface that is statically known to not mutate its content.
 */
interface ImmutableCollection<out E> : Collection<E>
