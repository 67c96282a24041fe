/*
 * Qualifier with a constant value, so all RootKey instances are equal and hash alike.
 */
package app.navigation.key

class RootKey : KoinQualifier {
    override val value: String
        get() = "_root_"

    override fun equals(other: Any?): Boolean =
        this === other || (other is RootKey && value == other.value)

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value
}
